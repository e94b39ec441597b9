package com.alterel.kinfoc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File reading for the infoc cache.
 */
public class FileUtil {

    /**
     * The whole content of the file.
     */
    public static byte[] readBytes(File file) throws IOException {
        FileInputStream input = new FileInputStream(file);
        try {
            ByteArrayOutputStream output =
                    new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }
}
