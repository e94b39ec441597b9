/*
 * Performs one HTTP GET off the main thread and reports the body to a CloudConfigCallback.
 * doInBackground builds the URL from its arguments and runs the request with 6-second connect and
 * read timeouts and a CloudConfigRetryHandler. onPostExecute passes the result to onSuccess, and
 * onCancelled passes it to onFailure. A missing network, a status other than 200 or any exception
 * during the request yields null, and that null still reaches onSuccess.
 */
package com.alterel.cloudconfig;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.NetworkUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CloudHttpRequestTask extends AsyncTask<String, Void, String> {
    private static final int TIMEOUT_MS = 6000;
    private CloudConfigCallback callback = null;
    static boolean DEBUG= false;
    public CloudHttpRequestTask(CloudConfigCallback callback) {
        super();
        this.callback = callback;
    }
    /**
     * Expects the URL first, then optional name/value pairs. Returns null without touching the
     * network when the URL is empty or no network is available.
     */
    protected String request(String... contents ) {
        String result = null;
        if(contents != null && contents.length > 0 && !TextUtils.isEmpty(contents[0]) && NetworkUtils.isNetworkAvailable(MoSecurityApplication.getInstance().getApplicationContext())) {
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIMEOUT_MS);
            httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, TIMEOUT_MS);
            ((AbstractHttpClient) httpClient).setHttpRequestRetryHandler(new CloudConfigRetryHandler(this));

            String url = contents[0];
            try {
                // extra arguments are name/value pairs appended as the query string
                if(contents.length > 2 && contents.length % 2 == 1) {
                    String extVals = new String();
                    for( int i = 1 ; i < contents.length ; i+=2) {
                        if(i == 1) {
                            extVals += ("?" + contents[i] + "=" + contents[i+1]);
                        } else {
                            extVals += ("&" + contents[i] +"=" + contents[i+1]);
                        }
                    }
                    url += extVals;
                }
                if(DEBUG)Log.d("show1","config -------- "+ url);
                HttpGet plainRequest= new HttpGet(url);
                HttpResponse response = httpClient.execute(plainRequest);
                if(DEBUG)Log.d("show1", "execute finish");
                if(response != null && response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        result = EntityUtils.toString(entity);
                        if(DEBUG)Log.d("show1","result = "+result);
                    }else {
                        if(DEBUG)Log.d("show1", "result = null");
                    }
                } else {
                    if(DEBUG)Log.d("show1",String.format("response=%s",response));
                }
            } catch (ClientProtocolException e) {
                if(DEBUG)Log.d("show1","result = ClientProtocolException");
                e.printStackTrace();
            } catch (IOException e) {
                if(DEBUG)Log.d("show1","result = IOException");
                e.printStackTrace();
            } catch (Exception e) {
                if(DEBUG)Log.d("show1","result = "+e.getMessage());
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the client's connections on every
                // path, including after an exception.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }
    protected void notifyResult(String result) {
        if( callback != null) {
            callback.onSuccess(result);
        }
        // Called from onPostExecute, so the callback receives the body, or null, on the main
        // thread.
        super.onPostExecute(result);
    }

    protected void notifyCancelled(String result) {
        if( callback != null) {
            callback.onFailure(result);
        }
        super.onCancelled();
    }

    //---overrite----
    @Override
    protected void onPreExecute() {
        // onComplete fires here, on the main thread, before the request starts rather than after
        // it finishes.
        if(callback != null) {
            callback.onComplete();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... contents) {
        return request(contents);
    }

    @Override
    protected void onCancelled(String result) {
        notifyCancelled(result);
    }

    @Override
    protected void onPostExecute(String result) {
        notifyResult(result);

    }
}
