package com.syrafen.svmediacodec;

/**
 * First filter of the chain. The chain sets the source and sink formats on the graph itself
 * (setSource, setSink), so this filter adds no description of its own.
 */
public final class SVFormatFilter extends SVFilter {
    private static final SVFormatFilter ourInstance = new SVFormatFilter();

    public static SVFormatFilter getInstance() {
        return ourInstance;
    }

    private SVFormatFilter() {
    }

    @Override
    protected String getName() {
        return SVFilterChain.FilterName.Format.toString();
    }

    @Override
    protected String toDescription() {
        return null;
    }
}
