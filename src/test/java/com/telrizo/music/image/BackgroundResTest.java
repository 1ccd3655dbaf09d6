/*
 * Checks that the hard-coded id arrays in BackgroundRes name the expected drawables, so an id that
 * shifts when resources are regenerated fails here. bgIds count from img_person_bg0, while
 * defaultIds and coverIds count from 1.
 */
package com.telrizo.music.image;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import com.telrizo.music.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fixed drawable numbers of the themes name the project's theme drawables. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundResTest {
    @Test
    public void fixedIdsNameTheThemeDrawables() {
        Resources res = Host.app().getResources();
        for (int i = 0; i < BackgroundRes.bgIds.length; i++) {
            assertEquals("img_person_bg" + i, res.getResourceEntryName(BackgroundRes.bgIds[i]));
        }
        for (int i = 0; i < BackgroundRes.defaultIds.length; i++) {
            // Index 0 names img_person_cover1, one above the index.
            assertEquals("img_person_cover" + (i + 1), res.getResourceEntryName(BackgroundRes.defaultIds[i]));
        }
        for (int i = 0; i < BackgroundRes.coverIds.length; i++) {
            assertEquals("image_button_person_solidcolor_" + (i + 1), res.getResourceEntryName(BackgroundRes.coverIds[i]));
            // The resource type is also checked, so an id pointing at another resource type with
            // the same name fails.
            assertEquals("drawable", res.getResourceTypeName(BackgroundRes.coverIds[i]));
        }
    }
}
