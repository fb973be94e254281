/*
 * Volley string request that passes its raw response string straight to a WeakListener. Subclasses
 * must supply the form parameters through getParams. The three-argument constructor defaults the
 * method to GET.
 */
package com.example.medicineclient.net;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class GsonRequest extends StringRequest {

    @Override
    protected abstract Map<String, String> getParams();

    /**
     * The Activity is held only through a WeakReference; subclasses implement the callback.
     */
    public abstract static class WeakErrorListener implements Response.ErrorListener {
        private final WeakReference<Activity> activityWeakReference;

        public WeakErrorListener(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public abstract void onErrorResponse(VolleyError error);
    }

    public abstract static class WeakListener implements Response.Listener {
        private final WeakReference<Activity> activityWeakReference;

        public WeakListener(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public abstract void onResponse(Object response);
    }

    private final WeakListener mListener;

    @Override
    protected void deliverResponse(String response) {
        // The response string goes to the listener unchanged, through its Object parameter.
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    public GsonRequest(int method, String url, WeakListener listener,
                       WeakErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Kept so that deliverResponse can call the listener directly.
        this.mListener = listener;
    }

    public GsonRequest(String url, WeakListener listener, WeakErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
