/*
 * Checks how FileUtils splits a path into name, parent folder and extension, including an empty
 * path.
 */
package com.prisario.photoeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void namesAreTakenFromThePath() {
        assertEquals("photo.jpg", FileUtils.getFileName("/sdcard/DCIM/photo.jpg", true));
        assertEquals("photo", FileUtils.getFileName("/sdcard/DCIM/photo.jpg", false));
        assertEquals("DCIM", FileUtils.getParentName("/sdcard/DCIM/photo.jpg"));
        assertEquals("png", FileUtils.getExtension("/a/b.png"));
        // An empty path yields "jpg" as its extension.
        assertEquals("jpg", FileUtils.getExtension(""));
        // An empty path has no parent name, so null comes back.
        assertNull(FileUtils.getParentName(""));
    }
}
