/*
 * Sends one string as a form-encoded POST field named data and returns the response body as one
 * string, off the main thread. execute(url, data) runs postRequest in the background, then
 * onPostExecute hands the body to the listener, if set, on the main thread. Any failure yields an
 * empty string.
 */
package com.prisaro.teeth.util;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import timber.log.Timber;

public class AsyncHttpPost extends AsyncTask<String, String, String> {

    public interface Listener {

        void onResult(String result);

    }

    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // params comes from the execute() call: params[0] is the url.
    static public String postRequest(String... params) {
        StringBuilder sb = new StringBuilder();
        String url = params[0];
        String paramData = params[1];
        HttpURLConnection urlConnection = null;

        try {
            // Percent-encoding keeps characters such as & or = from splitting the value into extra
            // fields, e.g. "a b" is sent as data=a+b.
            String urlParameters = "data=" + URLEncoder.encode(paramData, "UTF-8");

            URL urlObject = new URL(url);
            urlConnection = (HttpURLConnection) urlObject.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept-Charset", "UTF-8");
            // Both values are in ms: 15 s to connect, 10 s for each read; a timeout throws and is
            // caught below.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);

            urlConnection.connect();

            long startTime = System.currentTimeMillis();
            Timber.d(urlObject + " | params " + urlParameters);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String inputLine;

            // readLine drops line breaks, so a multi-line body comes back joined into a single
            // line.
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }

            long finishTime = System.currentTimeMillis();
            Timber.d("result: %s, time: %d ms", sb, finishTime - startTime);

        } catch (Exception e) {
            // A failed or cut-off answer returns nothing rather than the part read so far.
            sb.setLength(0);
            Timber.e(e);
        }

        // Reached after both success and failure, because the catch swallows the exception.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }

        return sb.toString();
    }

    @Override
    protected String doInBackground(String... params) {
        return postRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        if (mListener != null) {
            mListener.onResult(result);
        }
    }
}
