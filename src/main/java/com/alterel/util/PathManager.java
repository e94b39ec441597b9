package com.alterel.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Where apps keep their data on external storage: one folder per package under
 * <external storage>/Android/data.
 */
public class PathManager {

    private static final PathManager instance = new PathManager();

    public static PathManager getInstance() {
        return instance;
    }

    private PathManager() {
    }

    /**
     * The folder holding every package's data folder.
     */
    public File getRootFolder() {
        return new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    }

    /**
     * The data folder of one package (it need not exist).
     */
    public File getPackageFolder(String packageName) {
        return new File(getRootFolder(), packageName);
    }

    /**
     * Names of the data folders that belong to the package without being its own: folders named
     * after a sub-package, such as "com.foo.app.plugin" for "com.foo.app". Null when there are
     * none.
     */
    public String[] getChildNames(String packageName) {
        if (packageName == null) {
            return null;
        }
        String[] names = getRootFolder().list();
        if (names == null) {
            return null;
        }
        String prefix = packageName + ".";
        ArrayList<String> children = new ArrayList<String>();
        for (String name : names) {
            if (name.startsWith(prefix)) {
                children.add(name);
            }
        }
        return children.isEmpty() ? null : children.toArray(new String[children.size()]);
    }

    /**
     * The package's data folder, created if missing.
     */
    public static File getAppDir(String packageName) {
        File dir = getInstance().getPackageFolder(packageName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
