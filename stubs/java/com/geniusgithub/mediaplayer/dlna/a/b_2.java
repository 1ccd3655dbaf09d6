package com.geniusgithub.mediaplayer.dlna.a;

import com.geniusgithub.mediaplayer.dlna.control.model.f;

/**
 * Stand-in for the DLNA control-point library's UPnP item checks (minified names kept as the
 * callers use them; the library is not served by any registry): a is audio, b is picture, c is
 * video, each read from the item's UPnP class.
 */
public class b_2 {
    public static boolean a(f item) {
        return isClass(item, "object.item.audioItem");
    }

    public static boolean b(f item) {
        return isClass(item, "object.item.imageItem");
    }

    public static boolean c(f item) {
        return isClass(item, "object.item.videoItem");
    }

    private static boolean isClass(f item, String objectClass) {
        return item != null && item.getObjectClass() != null && item.getObjectClass().startsWith(objectClass);
    }
}
