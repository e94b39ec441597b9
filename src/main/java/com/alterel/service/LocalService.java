package com.alterel.service;

import android.content.Context;

import com.alterel.functionactivity.event.FeedbackResult;
import com.alterel.synipc.SyncIpcManager;

import event.bus.EventCenter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Work the UI process runs off its main thread on the user's behalf. Results are posted on the
 * EventCenter "ui" channel.
 */
public class LocalService {

    private static final int TIMEOUT_MS = 30 * 1000;

    private static final String BOUNDARY = "----LockerFeedbackBoundary";

    /**
     * Uploads a feedback report on a worker thread and posts a FeedbackResult: failed when the
     * request could not be made, otherwise the server's reply (JSON with a "code", 0 on success).
     *
     * The service process supplies the feedback items (page URL, report info, log hex). The post
     * is multipart/form-data with the fields content, contact, info and log, and the picked image
     * as file field image when imagePath names an existing file.
     */
    public static void submitFeedback(Context context, final String desc, final String contact,
            final String imagePath) {
        new Thread("feedback") {
            @Override
            public void run() {
                FeedbackResult result;
                try {
                    List items = SyncIpcManager.getInstance().getService().getFeedbackItems();
                    if (items == null || items.size() < 3) {
                        result = new FeedbackResult(true, null);
                    } else {
                        String response = post((String) items.get(0), desc, contact,
                                (String) items.get(1), (String) items.get(2), imagePath);
                        result = new FeedbackResult(false, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new FeedbackResult(true, null);
                }
                EventCenter.getInstance().post("ui", result);
            }
        }.start();
    }

    /**
     * Returns the response body, empty when the server answers with an error status.
     */
    private static String post(String url, String desc, String contact, String info, String log,
            String imagePath) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, "content", desc);
            writeField(out, "contact", contact);
            writeField(out, "info", info);
            writeField(out, "log", log);
            File image = imagePath != null ? new File(imagePath) : null;
            if (image != null && image.isFile()) {
                out.writeBytes("--" + BOUNDARY + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"image\"; filename=\""
                        + image.getName() + "\"\r\n");
                out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
                out.write(readAll(new FileInputStream(image)));
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();

            if (connection.getResponseCode() >= 400) {
                return "";
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        out.write((value != null ? value : "").getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
