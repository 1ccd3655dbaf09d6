/*
 * Wraps one native audio filter graph in a singleton, and every native call receives the handle
 * from _initFilterChain. The graph description is built by joining the non-empty descriptions of
 * the format, equalizer and volume filters, in that order, with commas, and it is pushed whenever
 * updateAllFilters is called. setSource and setSink send input and output format strings only when
 * they differ from the last ones sent. convertFrame passes PCM data, as a byte array or a native
 * pointer, to the graph and returns the byte array the native side produces.
 */
package com.syrafen.svmediacodec;

import java.util.ArrayList;

public class SVFilterChain {
	
    static final String TAG = "SVFilterChain";

    /**
     * Each value is the filter name used in graph descriptions, and toString returns it so
     * filters' getName results can be compared with it.
     */
    public enum FilterName{
        //FilterChain Name
        Format("aformat"),
        Equalizer("anequalizer"),
        Volume ("volume");
        ;
        final String value;
        FilterName(String value){
            this.value = value;
        }

        /**
         * Matches ignoring case, and throws IllegalArgumentException with no message when nothing
         * matches.
         */
        public static FilterName getEnum(String value) {
            for(FilterName v : values())
                if(v.getValue().equalsIgnoreCase(value)) return v;
            throw new IllegalArgumentException();
        }
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return this.getValue();
        }
    }

    static{
        // This block comes before the ourInstance initializer, so the libraries are loaded before
        // the constructor calls _initFilterChain.
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("filterAPI");
    }
    
	/**
	 * The order of this list is the order of the filters in the graph description.
	 */
	private final ArrayList<SVFilter> filters;

    /**
     * Last format texts sent to native code, kept so an unchanged format is not sent again.
     */
    private String snkFmtStr;
	private String srcFmtStr;

    private static final SVFilterChain ourInstance = new SVFilterChain();

    private final long graphHandle;
    private SVFilterChain() {
	    filters = new ArrayList<SVFilter>();
        // Getting each filter instance may run that class's initialization, for example
        // SVEqualizer reading preferences.
        graphHandle =  _initFilterChain();

        filters.clear();
        filters.add(SVFormatFilter.getInstance());
        filters.add(SVEqualizer.getInstance());
        filters.add(SVVolumeFilter.getInstance());
    }

    private String equalizerString() {
	    SVEqualizer equalizer = SVEqualizer.getInstance();
	    return equalizer.toDescription();
    }

    public static SVFilterChain getInstance() {
        return ourInstance;
    }

    synchronized byte[] convertFrame(long ptr, boolean sameOrder){
	    // A pointer value of 0 returns an empty array without a native call; sameOrder is passed
	    // as 1 or 0.
	    if (ptr == 0){
	        return  new byte[0];
        }  else {
	        int num = sameOrder?1:0;
	        return _convertData(this.graphHandle, ptr,  num);
        }

    }
    @Override
    protected  void finalize() {
    	// super.finalize runs before the native graph is released, and any Throwable is rethrown
    	// unchecked.
    	try {
			super.finalize();
	    	_deinitFilterChain(this.graphHandle);
	    	
	    	this.snkFmtStr = null;
	    	this.srcFmtStr = null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so checked exceptions pass through undeclared. The
        // return type only lets callers write throw sneakyThrow(…); the method never returns.
        throw (T) thrown;
    }
    
    public synchronized SVFilter getFilter(String filterName) {
    	// Returns the first filter whose name matches exactly, for example "anequalizer" for the
    	// equalizer, or null when none matches.
    	for (SVFilter filter : filters) {
			if (filter.getName().equals(filterName)) {
				return  filter;
			}
		}
    	return null;
	}
    
    protected  String provideJNIEQU() {
		
    	// Locks the list rather than this; updateAllFilters holds this before taking it. If the
    	// equalizer returns null, the result is the format and volume descriptions joined by one
    	// comma, and if every filter is empty the result is "".
    	synchronized(this.filters) {
			String tmp ="";
			StringBuilder sbFilterChain = new StringBuilder();
			for (int i=0, first=1; i< this.filters.size(); ++i) {
				final SVFilter filter = this.filters.get(i);
				tmp = filter.toDescription();
				
				if (tmp == null || tmp.equals("")) continue; // skip filters without a description
				if (first == 0) {
					sbFilterChain.append(",");
				}
				sbFilterChain.append(tmp);
				first = 0;
			}
			
			return sbFilterChain.toString();
		}

    }
    
    public synchronized void setSink(SVCodecFormat format) {
        //Set Default value
        if (format.fmt == null) {
            switch (format.bitPerSample) {
                case 32:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S32;
                    break;
                case 64:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S64;
                    break;
                default:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S16;
            }
        }
        //Set Default value
        if (format.channel_layout == SVChannelLayout.LAYOUT_NONE) {
            format.channel_layout = SVChannelLayout.LAYOUT_STEREO;
        }

        String str =  format.toString();
        // A null last value compares as "", so the first call always reaches native code.
        if (!str.equals(this.snkFmtStr == null ? "": this.snkFmtStr)) {
            this.snkFmtStr = str;
            _setSnkFmt(this.graphHandle, this.snkFmtStr);
        }
    }

    public synchronized void setSource(SVCodecFormat format) {
        //Set Default value
        if (format.fmt == null) {
            switch (format.bitPerSample) {
                case 32:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S32;
                    break;
                case 64:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S64;
                    break;
                default:
                    format.fmt = SVCodecFormat.SampleFormat.SAMPLE_FMT_S16;
            }
        }
        //Set Default value
        if (format.channel_layout == SVChannelLayout.LAYOUT_NONE) {
            format.channel_layout = SVChannelLayout.LAYOUT_STEREO;
        }

        String args = format.toString();
        if (!args.contentEquals(this.srcFmtStr == null ? "": this.srcFmtStr)) {
            this.srcFmtStr = args;
            _setSrcFmt(this.graphHandle, this.srcFmtStr);
        }
    }
    
    protected synchronized void updateAllFilters() {
    	// Replaces the native graph's filters with the current joined description; filters call
    	// this after their settings change.
    	String description  = this.provideJNIEQU();
        _updateGraph(this.graphHandle, description);
    }


    public synchronized byte[] convertFrame(byte[] bbuff, boolean sameOrder) {
	    // A null or empty buffer returns an empty array without a native call.
	    if (bbuff == null || bbuff.length == 0) {
		return new byte[0];
	    } else {
		    return _convertData(this.graphHandle, bbuff,  sameOrder?1:0);
	    }
    }
    
    private native long _initFilterChain();
    private native void _deinitFilterChain(long ctx);

    private native void _setSrcFmt(long ctx, String srcFmtStr);
    private native void _setSnkFmt(long ctx, String snkFmtStr);

    private native byte[] _convertData(long ctx, byte[] data, int sameOrder);
    private native byte[] _convertData(long ctx, long ptr, int sameOrder);

    private native void _updateGraph(long ctx, String descStr);
}
