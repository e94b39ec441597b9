package com.ixvatra.security.update;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files downloaded by URL (update INIs, push.php) kept under the update dir, one file per URL
 * named after the URL's MD5.
 */
public class UpdateCache {

    private static final String CACHE_DIR = "update_cache";
    private static UpdateCache instance = null;

    private UpdateCache() {
    }

    public static synchronized UpdateCache getInstance() {
        if (instance == null) {
            instance = new UpdateCache();
        }
        return instance;
    }

    /**
     * The cache key of a URL: the hex MD5 of its UTF-8 bytes.
     */
    public String getCacheKey(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return ByteUtils.toHexString(md.digest((url == null ? "" : url).getBytes("UTF-8")));
        } catch (Exception e) {
            return Integer.toHexString(url == null ? 0 : url.hashCode());
        }
    }

    /**
     * The file for the key; its directory is created if needed.
     */
    public String getCacheFilePath(String key) {
        File dir = new File(UpdateManager.getInstance().getString(null) + CACHE_DIR);
        dir.mkdirs();
        return new File(dir, key).getAbsolutePath();
    }

    /**
     * True when the cached file exists, has the size (when size &gt; 0) and the MD5 (when md5 is
     * set, case ignored).
     */
    public boolean isCacheValid(String key, int size, String md5) {
        File file = new File(getCacheFilePath(key));
        if (!file.isFile()) {
            return false;
        }
        if (size > 0 && file.length() != size) {
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return ByteUtils.toHexString(md.digest()).equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
