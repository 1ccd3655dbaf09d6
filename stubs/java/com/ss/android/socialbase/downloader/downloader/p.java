package com.ss.android.socialbase.downloader.downloader;

/**
 * Stand-in for the ad SDK downloader's config type (not served by any registry; minified name kept
 * as the callers use it). Plain: a type only, no member is called on it.
 */
public interface p {
}
