package com.elravia.utility;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elravia.AppManager;
import com.elravia.NetworkChangeReceiver;

/**
 * The application class. It keeps the single Volley request queue that every screen and service
 * sends its server requests through, creates AppManager on the main thread (its handler needs the
 * main looper, and a push arrives on a worker thread) and registers NetworkChangeReceiver, which
 * a manifest entry no longer reaches.
 */
public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        AppManager.getAppManager();
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The tag groups requests so that a group can be cancelled together.
     */
    public <T> void addToRequestQueue(Request<T> aRequest, String aTag) {
        aRequest.setTag(TextUtils.isEmpty(aTag) ? TAG : aTag);
        getRequestQueue().add(aRequest);
    }

    public <T> void addToRequestQueue(Request<T> aRequest) {
        addToRequestQueue(aRequest, TAG);
    }
}
