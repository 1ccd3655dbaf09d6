/*
 * Pairs one model object with the cover source resolved from it and turns that source into a
 * DataStreamFetcher on request. Resolution runs once, in the constructor.
 */
package com.telrizo.music.glide.loader;

import com.telrizo.music.glide.cover.BaseCoverFetcher;
import com.telrizo.music.glide.factory.ModelWrapperFactory;
import com.telrizo.music.glide.fetcher.DataStreamFetcher;
import com.telrizo.music.glide.source.SourceType;

public class ModelDataHolder {
    private Object model;
    private SourceType source;
    private BaseCoverFetcher handler;

    public ModelDataHolder(Object model) {
        this.model = model;
        resolveSource();
    }

    private void resolveSource() {
        if (model == null) {
            source = BaseCoverFetcher.empty();
        }
        // wrap returns null for a null model or an unsupported type, which falls to the
        // empty-source branch below.
        handler = ModelWrapperFactory.wrap(model);
        if (handler != null) {
            source = handler.fetch();
        } else {
            source = BaseCoverFetcher.empty();
        }
    }

    /**
     * Returns null when the source or its file path is null or empty, so callers must check before
     * calling open.
     */
    public DataStreamFetcher buildFetcher() {
        if (source != null && source.getFilePath() != null && !source.getFilePath().isEmpty()) {
            return new DataStreamFetcher(source);
        }
        return null;
    }
}
