/*
 * Stand-in for feedback.example, the feedback server. locker/index/ (and feedback): a multipart
 * post from LocalService.submitFeedback is checked and kept, and answered {"code":0,"id":n}, or a
 * nonzero code when the q token or the content is missing; any other request gets a page, in the
 * syslang language, that counts the posts kept.
 */
package com.alterel.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedbackStandIn {

    /** Feedback received, as the fields of each post. */
    final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    void handle(HttpExchange ex) throws IOException {
        String path = StandInServer.path(ex);
        if (!path.equals("/locker/index/") && !path.equals("/feedback")) {
            StandInServer.send(ex, 404, "text/plain", "not found: " + path);
            return;
        }
        Map<String, String> q = StandInServer.query(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if ("POST".equals(ex.getRequestMethod()) && type.startsWith("multipart/form-data")) {
            Map<String, String> fields = multipart(StandInServer.body(ex), type.replaceFirst(".*boundary=", ""));
            String user = decodeToken(q.get("q"));
            if (!user.contains("uuid=")) {
                StandInServer.send(ex, 200, "application/json", "{\"code\":2,\"msg\":\"bad q\"}");
            } else if (fields.getOrDefault("content", "").trim().isEmpty()) {
                StandInServer.send(ex, 200, "application/json", "{\"code\":1,\"msg\":\"empty content\"}");
            } else {
                fields.put("user", user);
                received.add(fields);
                StandInServer.send(ex, 200, "application/json", "{\"code\":0,\"id\":" + received.size() + "}");
            }
            return;
        }
        boolean chinese = q.getOrDefault("syslang", "").startsWith("zh");
        StandInServer.send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>"
                + (chinese ? "帮助与反馈" : "Help and feedback") + "</h1><p>"
                + (chinese ? "已收到反馈：" : "Feedback received so far: ") + received.size() + "</p></body></html>");
    }

    /** The q value: URL-safe base64 without padding of "uuid=..&version=..&osversion=..&install_time=..". */
    private static String decodeToken(String token) {
        try {
            return token == null ? "" : new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Fields of a multipart/form-data body; a file field gives its file name and size. */
    private static Map<String, String> multipart(byte[] body, String boundary) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int file = part.indexOf("filename=\"");
            if (file >= 0 && file < split) {
                value = part.substring(file + 10, part.indexOf('"', file + 10)) + " (" + value.length() + " bytes)";
            }
            fields.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }
}
