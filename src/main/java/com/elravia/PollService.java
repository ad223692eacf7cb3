/*
 * Keeps two self-rescheduling runnables on a main-looper Handler: one polls and one checks whether
 * the app was minimised. onStartCommand removes both before posting them again, so a repeated
 * start never doubles the loops, and onDestroy removes them. Each poll is a Volley POST whose
 * listener sets the connection status and logs the hit. The public static mInstance and
 * isInstanceCreated tell whether a service exists between onCreate and onDestroy.
 */
package com.elravia;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elravia.bean.PollResponseBean;
import com.elravia.utility.AppController;
import com.elravia.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls the server: posts device_id and update_time to <base url>/poll_service and hands the
 * answer to AppManager.handlePollResponse. It polls once when it starts, then every poll interval
 * while the API call type is 0 (service); types 1 and 2 poll on a push or socket command (51).
 * Every DEFAULT_APP_BACKGROUND_TIME_INTERVAL it brings the app back to the front when it was
 * minimised.
 */
public class PollService extends Service {
    private static final String TAG = "PollService";
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while the service exists.
     */
    public static PollService mInstance;
    private Handler mHandler;

    /**
     * Reposts itself after every run whatever the call type, so switching back to type 0 resumes
     * polling on the next tick. The interval is read on each run, so a changed interval applies
     * after the current wait.
     */
    private Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppManager.getAppManager().getApiCallType(PollService.this) == Constant.API_CALL_SERVICE_TYPE) {
                startHttpRequestForPollService();
            }
            mHandler.postDelayed(mPollRunnable, AppManager.getAppManager().getPollInterval(PollService.this));
        }
    };

    /**
     * Reposts itself for the life of the service, independent of the API call type.
     */
    private Runnable mAppBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            AppManager.getAppManager().isAppMinimiseAndStartApp(PollService.this);
            mHandler.postDelayed(mAppBackgroundRunnable, Constant.DEFAULT_APP_BACKGROUND_TIME_INTERVAL);
        }
    };

    public static boolean isInstanceCreated() {
        return mInstance != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The main looper is used, so both runnables and the AppManager calls they make run on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before posting leaves exactly one pending copy of each runnable when the
        // service is started again.
        mHandler.removeCallbacks(mPollRunnable);
        mHandler.removeCallbacks(mAppBackgroundRunnable);
        // The first poll is sent at once, even when the call type is not 0; later polls wait a
        // full interval.
        startHttpRequestForPollService();
        mHandler.postDelayed(mPollRunnable, AppManager.getAppManager().getPollInterval(this));
        mHandler.postDelayed(mAppBackgroundRunnable, Constant.DEFAULT_APP_BACKGROUND_TIME_INTERVAL);
        // START_STICKY asks the system to recreate the service after it is killed. That calls
        // onStartCommand again, which restarts both loops.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mPollRunnable);
        mHandler.removeCallbacks(mAppBackgroundRunnable);
        mInstance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Nothing is sent without a device id. The update time is sent only while a menu is held, so
     * that a new process gets the whole menu again.
     */
    public void startHttpRequestForPollService() {
        try {
            final String deviceId = AppManager.getAppManager().getDeviceId(this);
            if (deviceId == null) {
                return;
            }
            // -1 is a marker that only getParams checks; there it leaves update_time out of the
            // request.
            final long updateTime = AppManager.getAppManager().mMenuData == null
                    ? -1 : AppManager.getAppManager().getUpdateTime(this);
            String baseURl = AppManager.getAppManager().getBaseUrl(this) + "/poll_service";
            StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseURl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                MyLog.printService("Poll Service Response = " + response);
                                // Any answer, even one with a failure status, counts as connected,
                                // because the server was reached.
                                AppManager.getAppManager().updateStatus(Constant.STATUS_CONNECTED_INDEX);
                                AppManager.getAppManager().appendPollHitLog(PollService.this,
                                        System.currentTimeMillis(), "poll_service_status:connected");
                                Gson gson = new GsonBuilder().create();
                                // A body that is not a JSON object throws here. The catch below
                                // writes that to the debug log instead of letting the callback
                                // fail.
                                JsonObject jsonResp = new JsonParser().parse(response).getAsJsonObject();
                                PollResponseBean responseObj = gson.fromJson(jsonResp, PollResponseBean.class);
                                if (responseObj != null) {
                                    if (Utils.isStatusSuccess(responseObj.getStatus())) {
                                        AppManager.getAppManager().handlePollResponse(PollService.this, responseObj);
                                    } else {
                                        AppManager.getAppManager().updateSingleViewMsg(responseObj.getMsg());
                                    }
                                }
                            } catch (Exception aEx) {
                                AppManager.getAppManager().appendDebugLog(PollService.this, System.currentTimeMillis(),
                                        "Exception on PollService.onResponse(): " + aEx);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // NoConnectionError means no network connection was made. Any other
                            // error, such as a timeout or an error status from the server, marks
                            // the server as disconnected.
                            if (error instanceof NoConnectionError) {
                                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                            } else {
                                AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                            }
                            AppManager.getAppManager().appendPollHitLog(PollService.this,
                                    System.currentTimeMillis(), "poll_service_status:disconnected");
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("device_id", deviceId);
                    // With the -1 marker, update_time is left out entirely rather than sent as -1.
                    if (updateTime != -1) {
                        params.put("update_time", "" + updateTime);
                    }
                    return params;
                }
            };
            // Volley adds the timeout times the multiplier after each try, so the first try and
            // the 3 retries wait 2500, 5000, 10000 and 20000 ms.
            mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
            // Queued on the shared AppController queue under TAG. Volley delivers the answer or
            // the error on the main thread.
            AppController.getInstance().addToRequestQueue(mStrRequest, TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
