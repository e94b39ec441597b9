/*
 * Posts a string body as form-encoded HTTP and reports the outcome to a DownloadListener as a
 * begin event and an end event carrying a status code. execute stores the url and listener in the
 * base-class fields, sends the begin event, calls postBody and sends the end event with its
 * status, forwarding errorMessage on failure. postBody turns each failure into a result code and
 * keeps the exception message in errorMessage, and it reads the reply only to log it.
 */
package com.ixvatra.security.update.download;

import com.ixvatra.security.update.push.PushLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpPostTask extends AbstractDownloader {
    /**
     * Used for both the connect and read timeouts, so each phase can block the calling thread for
     * up to 55 seconds.
     */
    protected static final int CONNECT_TIMEOUT_MS = 55000;
    
    protected StringBuilder buffer = null;

    @Override
    public boolean start(String url, String path, DownloadListener l, Object data) {
        return true;
    }

    /**
     * Runs synchronously on the calling thread. Returns false when postBody gives anything but
     * 1000 or an exception escapes; a throw from the success end event keeps true but is followed
     * by a 1017 end event.
     */
    public boolean execute(String url, String path, DownloadListener l, Object data) {
        boolean result = true;
        // set when a listener call failed; reported to the listener as 1017 afterwards
        boolean reportException = false;
        
        this.url = url;
        this.listener = l;
        
        try {
            // type 1 = begin download, status 1000 = success
            listener.onEvent(1, 1000, 0, null);
            DebugLog.getInstance().logSilently(url);
            int status = postBody(url, data);
            
            // errorMessage is set only in postBody's catch blocks, so for a missing body or an
            // HTTP-status result this call leaves it unchanged.
            if (status != 1000) {
                // type 3 = end download
                listener.onEvent(3, status, downloadedBytes, errorMessage);
                result = false;
            } else {
                try {
                    listener.onEvent(3, status, downloadedBytes, null);
                } catch (Exception excep) {
                    reportException = true;
                }
            }
        } catch (Exception excep) { 
            result = false; 
            reportException = true;
        }
        if (reportException) {
            listener.onEvent(3, 1017, downloadedBytes, null);
        }
        
        PushLogger.getInstance().logMessage("url=" + url + " ret=" + result);
        return result;
    }

    protected int postBody(String url, Object data) {
        URL urlObj = null;
        HttpURLConnection urlCnn = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        
        int res = RESULT_OK;
        
        // Any non-String data, null included, ends the call here with 1001 before a connection is
        // opened.
        String body = data instanceof String ? (String) data : null;

        if (body == null) {
            // no request body to post
            return 1001;
        } else {
            try {
                urlObj = new URL(url);
                urlCnn = (HttpURLConnection) urlObj.openConnection();

                urlCnn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                urlCnn.setReadTimeout(CONNECT_TIMEOUT_MS);

                urlCnn.setUseCaches(false);

                urlCnn.setRequestMethod("POST");
                urlCnn.setDoOutput(true);
                urlCnn.setRequestProperty("Charset", "UTF-8");
                urlCnn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                PushLogger.getInstance().logMessage(body);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] bjson = body.getBytes();

                DataOutputStream dos = new DataOutputStream(urlCnn
                        .getOutputStream());

                dos.write(bjson, 0, bjson.length);
                dos.flush();

                // Reading the code completes the request; it throws SocketTimeoutException when
                // the reply takes longer than the read timeout.
                int ret = urlCnn.getResponseCode();
                if (ret == HttpURLConnection.HTTP_OK) {
                    is = urlCnn.getInputStream();
                } else {
                    // non-200 responses are reported as RESULT_OFFSET plus the HTTP status code
                    res = RESULT_OFFSET + ret;
                    return res;
                }
                
                // The reply is read in full only to be logged; its content does not change the
                // result.
                bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                while (true) {
                    int read = is.read(buff);
                    if (read == -1) {
                        break;
                    }
                    bos.write(buff, 0, read);
                }
                
                String result = bos.toString();
                PushLogger.getInstance().logMessage("the result is:" + result);
            } catch (UnknownHostException exp) {
                // Subclass handlers must come before the IOException one, because Java rejects the
                // reverse order as unreachable.
                errorMessage = exp.getMessage();
                res = RESULT_UNKNOWN_HOST;
            } catch (SocketTimeoutException exp) {
                errorMessage = exp.getMessage();
                res = ERROR_TIMEOUT;
            } catch (IOException exp2) {
                errorMessage = exp2.getMessage();
                res = ERROR_IO;
            } catch (Exception excep) {
                errorMessage = excep.getMessage();
                res = RESULT_ERROR;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    // a failed close does not change the result
                }
                // The finally also runs on the early return for a non-200 reply, so the connection
                // is released on every path.
                if (urlCnn != null) {
                    urlCnn.disconnect();
                }
            }
        }

        return res;
    }
}
