/*
 * Fetches a URL into a byte array over HttpURLConnection. download opens the first connection.
 * followRedirects walks 301 and 302 responses recursively through the location header, and
 * readStream copies the final body in 1 KB chunks. Both the first and final connections are
 * disconnected in a finally block.
 */
package com.alterel.launcher;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnector {
	
	private static final int TIMEOUT_MS = 60000;
	
	/**
	 * Returns the body only when the final response is 200, after following redirects. Any other
	 * code returns null. Connect and read timeouts are 60 seconds on every connection.
	 */
	public static byte[] download(String urlString) throws IOException {
		
		byte[] result = null;
		HttpURLConnection urlconn = null;
		HttpURLConnection fconn = null;
		        
        try {
        	
        	URL url = new URL(urlString);

            urlconn = (HttpURLConnection) url.openConnection();
            urlconn.setConnectTimeout(TIMEOUT_MS);
            
            urlconn.setReadTimeout(TIMEOUT_MS);
            
            if (urlconn != null) {
    	        // Redirect targets open new connections, and the same timeouts are set on
    	        // those.
    	        fconn = (HttpURLConnection) followRedirects(urlconn);
    	        if (fconn != null) {

    		        // When no redirect happened, fconn and urlconn are the same connection object.
    		        int responseCode = fconn.getResponseCode();
    		        switch (responseCode) {
    		            case 200:
    		                result = readStream(fconn.getInputStream());
    		                break;
    		            default:
    		            	break;
    		        }	
    		        // The response code is logged at error level for every request that gets this
    		        // far, whatever its value.
    		        Log.e("AdwareHttpConnector", Integer.toString(responseCode));
    		        
    	        }

            }
        }
        finally
        {
            if (fconn != null) {
            	fconn.disconnect();
            }
            if (urlconn != null) {
            	urlconn.disconnect();
            }
        }
        
		return result;
	 }
	 
	
	 private static URLConnection followRedirects(URLConnection conn) throws IOException {
		 HttpURLConnection httpc = (HttpURLConnection) conn;
		 // getResponseCode sends the request, so each hop is fully made before deciding whether to
		 // follow it.
		 int responseCode = httpc.getResponseCode();
		 
		 // Only 301 and 302 are followed; other codes, including other 3xx values, are returned as
		 // they are and then give null in download.
		 if (responseCode == 301 || responseCode == 302) {
			 // The location header is taken as an absolute URL; a relative or missing value makes
			 // the URL constructor throw MalformedURLException.
			 URLConnection next = new URL(httpc.getHeaderField("location")).openConnection();
			 next.setConnectTimeout(TIMEOUT_MS);
			 next.setReadTimeout(TIMEOUT_MS);
			 // The previous hop is disconnected before recursing into the next one.
			 httpc.disconnect();
			 return followRedirects(next);
		 }
		 
		 return conn;
	}


	/**
	 * Reads until read returns -1; any exception is printed and null is returned, so download can
	 * return null even after a 200 response.
	 */
	private static byte[] readStream(InputStream is) {
      byte[] result = null;
	
      try {
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          byte[] buffer = new byte[1024];
          int i = is.read(buffer);
          while (i != -1) {
              bo.write(buffer, 0, i);
              i = is.read(buffer);
          }
          result = bo.toByteArray();
      } catch (Exception e) {
          e.printStackTrace();
      }
      return result;
  }
}
