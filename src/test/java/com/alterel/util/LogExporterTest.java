package com.alterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alterel.launcher.DisplayUtils;
import com.ixvatra.security.ComponentHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The log export gathers the dump folders and the op log into one zip on external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LogExporterTest {

    @Test
    public void theExportWritesItsZipAndRemovesTheWorkingFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dump = new File(ComponentHolder.getInstance().getDumpDirectory(), "md_1.dmp");
        try (FileOutputStream out = new FileOutputStream(dump)) {
            out.write(new byte[] {1, 2, 3});
        }
        final List<String> calls = new ArrayList<String>();
        LogExporter.exportLog(RuntimeEnvironment.getApplication(), new LogExportListener() {
            @Override
            public void onStep() {
                calls.add("step");
            }

            @Override
            public void onProgress(int progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });

        assertEquals("progress 5", calls.get(0));
        assertEquals("finish", calls.get(calls.size() - 1));
        assertFalse(LogExporter.hasLogDirectory());
        List<String> entries = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(
                new FileInputStream(DisplayUtils.getLogZipPath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                entries.add(entry.getName());
            }
        }
        String dumpEntry = "_cm_log_" + File.separator + "dump" + File.separator + "md_1.dmp";
        assertTrue(entries.toString(), entries.contains(dumpEntry));
    }
}
