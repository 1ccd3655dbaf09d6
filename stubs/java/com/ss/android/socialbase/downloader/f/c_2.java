package com.ss.android.socialbase.downloader.f;

/**
 * Stand-in for the ad SDK downloader's task info (not served by any registry; minified name kept as
 * the callers use it). Plain: a type only, no member is called on it.
 */
public class c_2 {
}
