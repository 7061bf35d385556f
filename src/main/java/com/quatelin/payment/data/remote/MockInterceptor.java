/*
 * Acts as an OkHttp interceptor whose intercept logs and then forwards each request unchanged,
 * returning the real network response. Two private helpers read a JSON asset into a string and
 * wrap a string in a synthetic HTTP 200 JSON response.
 */
package com.quatelin.payment.data.remote;

import android.support.annotation.NonNull;

import com.quatelin.debugger.RmDebugger;
import com.quatelin.payment.MainApplication;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockInterceptor implements Interceptor {
    private int mWACallCount = 0;

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * IOException is printed and returns null.
     */
    private String readJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = MainApplication.getAppContext().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds an HTTP 200 response for the current request, using result as both the body and the
     * status message, with a JSON content type.
     */
    private Response getSuccessResponse(Chain chain, String result) {
        RmDebugger.i("getSuccessResponse ");
        return new Response.Builder()
                .code(200)
                .message(result)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .body(ResponseBody.create(MediaType.parse("application/json"), result.getBytes()))
                .addHeader("content-type", "application/json")
                .build();
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RmDebugger.i("Intercepting Rest call.");
        String allEndPts[] = {"authenticate","businessrules","reasons","riderview","simpleticket","batchtripsprocessor","timezone"};

        RmDebugger.i("Intercepting Rest call. BuildConfig.Debug == false");
        RmDebugger.i("Intercepting Rest call. response == null");
        return chain.proceed(chain.request());
    }
}
