package com.syrafen.svmediacodec;

import java.util.Observable;

/**
 * One filter of the SVFilterChain graph. getName is its FFmpeg filter name and toDescription its
 * part of the graph description (null or empty adds nothing). Observers hear of setting changes.
 */
public abstract class SVFilter extends Observable {

    protected abstract String getName();

    protected abstract String toDescription();
}
