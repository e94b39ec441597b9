package com.ixvatra.security.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the new app package that an UpdateCheckTask found. States: 3 started, 4 size known
 * (getUpdateResult().state holds the size), 5 progress (getUpdateResult().appSize holds the bytes
 * so far), 8 finished; getResult() then holds 0 or the error code.
 */
public class DownloadResult extends BaseUpdateTask {

    /** Event id of app package downloads, apart from the check modes 1-5. */
    public static final int EVENT_ID = 6;

    private IniFile versionIni;
    private IniFile infoIni;
    private final UpdateResult updateResult = new UpdateResult();

    public DownloadResult() {
        super(EVENT_ID);
    }

    /**
     * The version and info INIs of the check; returns this so that the call can be chained.
     */
    public DownloadResult setVersions(IniFile versionIni, IniFile infoIni) {
        this.versionIni = versionIni;
        this.infoIni = infoIni;
        return this;
    }

    public UpdateResult getUpdateResult() {
        return updateResult;
    }

    @Override
    public void run() {
        resetCancelled();
        setResult(0);
        updateResult.state = 0;
        updateResult.appSize = 0;
        setStateAndNotify(3);
        if (!handleCancelIfRequested()) {
            download();
        }
        setStateAndNotify(8);
    }

    private void download() {
        if (versionIni == null || infoIni == null) {
            setResult(3);
            return;
        }
        UpdateManager mgr = UpdateManager.getInstance();
        String key = UpdateSwitch.getSectionKey(infoIni, "alterel.apk", mgr.getAppVersion());
        DownloadRequest req = new DownloadRequest();
        req.loadSection(infoIni, key);
        updateResult.appVersion = versionIni.getString("version", "alterel.apk");
        if (!mgr.hasEnoughSpace(req.size)) {
            setResult(8);
            return;
        }
        updateResult.state = req.size;
        setStateAndNotify(4);

        File apk = new File(mgr.getFilePath(UpdateManager.APK_FILE));
        FileOutputStream os = null;
        int ret;
        try {
            os = new FileOutputStream(apk);
            ret = downloadFrom(mgr.getIniServerUrl(), req, new ApkWriter(os));
        } catch (IOException e) {
            ret = 7;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        if (ret != 0) {
            apk.delete();
        }
        setResult(ret);
    }

    /**
     * Writes the package and reports the bytes so far at state 5.
     */
    private class ApkWriter implements ChunkConsumer {
        private final FileOutputStream os;

        ApkWriter(FileOutputStream os) {
            this.os = os;
        }

        @Override
        public int onWrite(byte[] buffer, int count) {
            try {
                os.write(buffer, 0, count);
            } catch (IOException e) {
                return 6;
            }
            updateResult.appSize += count;
            setStateAndNotify(5);
            return isCancelled() ? 2 : 0;
        }
    }
}
