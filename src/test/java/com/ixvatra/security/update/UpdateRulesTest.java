package com.ixvatra.security.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterel.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    @Test
    public void versionsCompareByNumberPerPart() {
        assertTrue(VersionUtils.compareVersions("1.0.1", "1.0") > 0);
        assertEquals(0, VersionUtils.compareVersions("1.0.0.1", "1.0.0.1"));
        assertTrue(VersionUtils.compareVersions("1.10", "1.9") > 0);
        assertTrue(VersionUtils.compareVersions("2", "10") < 0);
    }

    @Test
    public void switchesOfTheVersionIni() {
        IniFile ini = new IniFile();
        ini.loadFromBytes("[version]\nalterel.apk_switch=2\n[switch]\n1.0=1\n".getBytes(StandardCharsets.UTF_8));
        // [switch] <installed version> overrides the app switch.
        assertEquals(1, UpdateSwitch.getSwitch(ini, "1.0"));
        assertEquals(2, UpdateSwitch.getSwitch(ini, "0.9"));
        assertEquals(UpdateSwitch.SWITCH_DEFAULT, UpdateSwitch.parseSwitch(null));
        assertEquals(UpdateSwitch.SWITCH_NONE, UpdateSwitch.parseSwitch("x"));
        assertEquals(UpdateSwitch.SWITCH_NONE, UpdateSwitch.parseSwitch("9"));
        assertTrue(BaseUpdateTask.isDownloadable(2) && BaseUpdateTask.isDownloadable(1));
        assertFalse(BaseUpdateTask.isDownloadable(4) || BaseUpdateTask.isDownloadable(5));
        assertTrue(BaseUpdateTask.canUpdateData(4) && BaseUpdateTask.canUpdateData(8));
        assertFalse(BaseUpdateTask.canUpdateData(3) || BaseUpdateTask.canUpdateData(7));
    }

    /** A download counts only with the size and md5 the INI gives: 9 for a wrong md5, 10 for a wrong size. */
    @Test
    public void downloadsAreCheckedBySizeAndMd5() throws Exception {
        StandInServer.start();
        String url = "http://update.example/update/data/strings2_game.db";
        byte[] data;
        try (InputStream in = new URL(url).openStream()) {
            data = in.readAllBytes();
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(0, download(url, data.length, md5.toString().toUpperCase()));
        assertEquals(9, download(url, data.length, "0123456789abcdef0123456789abcdef"));
        assertEquals(10, download(url, data.length - 1, md5.toString()));
        assertEquals(10, download("http://update.example/update/data/missing.db", 0, null));
    }

    private static int download(String url, int size, String md5) {
        DownloadRequest req = new DownloadRequest();
        req.expectedSize = size;
        req.expectedMd5 = md5;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        return new UpdateCheckTask(0).downloadUrl(url, req, (buffer, count) -> {
            out.write(buffer, 0, count);
            return 0;
        });
    }
}
