package com.alterel.cover.data;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the packed notify config file: a big-endian int32 entry count, then one int32 package
 * hash code per entry.
 */
public class CoverFileReader {

    /**
     * Null when the file is missing or unreadable; a truncated file gives the entries read so far.
     */
    public static ArrayList<NotifyConfig> readPackedList(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        ArrayList<NotifyConfig> list = new ArrayList<NotifyConfig>();
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                list.add(new NotifyConfig(in.readInt()));
            }
        } catch (IOException e) {
            if (list.isEmpty()) {
                return null;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return list;
    }
}
