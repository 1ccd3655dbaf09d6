/*
 * Feeds picked image addresses of several forms to WallpaperUtils.cropUri and checks the file it
 * returns: the crop prefix followed by a name taken from the end of the address.
 */
package com.telrizo.music.image2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import com.telrizo.music.Host;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The crop file's name, from the picked image's address (background and cover crops). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperUtilsTest {
    @Test
    public void cropFileIsNamedAfterThePickedImage() {
        assertEquals("crop_Bg_a.jpg", name("content://com.android.externalstorage.documents/document/primary:Pictures/a.jpg", "crop_Bg_"));
        assertEquals("crop_Cover_1234", name("content://com.android.providers.media.documents/document/image:1234", "crop_Cover_"));
        assertEquals("crop_Bg_pic.png", name("file:///sdcard/Pictures/pic.png", "crop_Bg_"));
        // An address that ends in a slash leaves no name, so the fixed fallback name follows the
        // prefix.
        assertEquals("crop_Bg_defult", name("content://media/a:b/", "crop_Bg_"));
        // The crop file lies in the app's external Crop directory, not beside the picked image.
        assertEquals(new File(Host.app().getExternalFilesDir("Crop"), "crop_Bg_pic.png").getPath(),
                WallpaperUtils.cropUri(Host.app(), new Intent().setData(Uri.parse("file:///x/pic.png")), "crop_Bg_").getPath());
    }

    private static String name(String picked, String prefix) {
        return new File(WallpaperUtils.cropUri(Host.app(), new Intent().setData(Uri.parse(picked)), prefix).getPath()).getName();
    }
}
