/*
 * Checks FileUtils. There is no memory card path until external storage reports mounted; after
 * that it is the storage directory's absolute path, wrapped in new String for the comparison. The
 * work dir is the files dir plus "/xface/", and deleteFileRecursively removes a tree that is not
 * empty.
 */
package com.talridex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The engine finds the memory card and its work dir, and clears directories in them. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void memoryCardAndWorkDirAreFoundAndDirectoriesCleared() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        // Null while the storage state is not mounted.
        assertNull(FileUtils.getMemoryCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a card is put in
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), new String(FileUtils.getMemoryCardPath()));
        String workDir = FileUtils.getDefaultWorkDir(activity);
        // The work dir ends in a slash, so names can be appended to it directly.
        assertEquals(activity.getFilesDir() + "/xface/", workDir);
        File data = new File(workDir, "data/img");
        data.mkdirs();
        new File(data, "a.png").createNewFile();
        // "data" holds a subdirectory with a file in it; the whole tree must go for the check
        // below to pass.
        FileUtils.deleteFileRecursively(new File(workDir, "data"));
        assertFalse(new File(workDir, "data").exists());
    }
}
