/*
 * Drives the app's main full-screen display, which shows either a centred message or a page
 * described by a PageBean. A page has optional header and footer image strips on the root layout
 * and, between them, a child layout holding a background image and one CustomView per section
 * valid today, all placed by fractional start and end coordinates. onCreate registers three
 * broadcast receivers, opens a Socket.IO connection and starts the poll and printer services, and
 * calloncreate then picks the first screen from the launching intent. Socket 'new message' events
 * addressed to this device are dispatched to AppManager actions by type id, and a Handler reruns
 * ConnectionCheckApiHitRunnable at the poll interval to refresh the server status view. Download
 * batches go through DownloadManager: the message view stays up while mDownloadRunning is set, and
 * the page is rebuilt once every enqueued id has reported completion.
 */
package com.elravia;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elravia.bean.DownloadBean;
import com.elravia.bean.PageBean;
import com.elravia.bean.SectionContent;
import com.elravia.bean.SinglePageResponse;
import com.elravia.utility.AppController;
import com.elravia.utility.DateUtils;
import com.elravia.utility.FileStorage;
import com.elravia.utility.Utils;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own UpdateStatus callback: onCreate stores this in updateStatus, and the success and
 * failure overrides at the end of the class only write the url to the log.
 */
public class MainActivity extends AppCompatActivity implements UpdateStatus {
    private static final String TAG = "MainActivity";
    /**
     * Screen size in pixels, read in calloncreate. Header, footer and the child layout are placed
     * against this size, whereas the background and sections are placed against the child layout's
     * measured size once that layout has been laid out.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private Context mContext;

    /**
     * Root of activity_main. Every screen change empties it through clearViews and then refills
     * it, either with the single message view or with header, footer and child layout from makeUI.
     */
    private PercentRelativeLayout mRootPercentageLayout;
    /**
     * True while the full-screen message is shown. displaySingleView returns without work while it
     * is set, so callers that need the message rebuilt (hasChangeSetting, showSingleView) clear it
     * first; makeUI clears it when a page replaces the message.
     */
    private boolean mSingleViewDisplaying;
    /**
     * Generated id of the message TextView, used by updateDefaultScreenMsg and
     * showSingleView(String) to find and retext it without rebuilding the screen.
     */
    private int mSingleViewTextId;
    /**
     * Network and server status view from the layout. It is detached whenever the root is emptied,
     * so displaySingleView and the page layout listener add it back; a long press on it opens the
     * settings flow.
     */
    private TextView mConnectTextView;
    /**
     * One CustomView per section currently on screen. calloncreate creates the list, makeChildUI
     * fills it, onResume and onPause forward to each entry, and clearViews pauses and empties it
     * before a new screen is built.
     */
    private ArrayList<CustomView> mChildViewList;
    /**
     * Page being shown or being built. hideDownloadView rebuilds from it after a download batch,
     * and makeUI, addHeader, addFooter and makeChildUI read their sizes and sections from it.
     */
    public PageBean mCurrentPageData;
    private ImageView mbackImageView;
    private ImageView mHeaderImageView;
    private ImageView mFooterImageView;
    /**
     * Area between header and footer, created anew by each makeUI. The layout listener compares
     * the layout it captured with this field to tell whether its page is still the current one.
     */
    private PercentRelativeLayout mChildPercentageLayout;
    private int mLastPageId;
    /**
     * Set by showDownloadView and cleared by hideDownloadView. While set, setPageData ignores new
     * pages, so the message view stays up until the batch finishes.
     */
    private boolean mDownloadRunning;
    /**
     * True from onResume until onPause; other classes read it through isActivityVisible.
     */
    private boolean mActivityVisible;
    /**
     * Connection-check loop. The Handler is created in onCreate on the main thread,
     * startHandlerForType1and2 posts a new runnable on it, each run reposts itself, and
     * stopHandlerForForType1and2 removes the pending run and sets both fields to null.
     */
    public ConnectionCheckApiHitRunnable mConnectioncheckApiHitRunnable;
    public Handler mConnectioncheckApiHandler;
    /**
     * Socket state indicator, separate from mConnectTextView. It shows a connected or disconnected
     * drawable only in local notification mode, and is hidden in other modes or on the
     * Socket_Remove broadcast.
     */
    private TextView tv_main_connection_status1;
    UpdateStatus updateStatus;
    /**
     * DownloadManager and the id returned by its most recent enqueue call; both are set inside
     * startExtraDownload_By_downloadmanager.
     */
    private DownloadManager downloadManager;
    private long refid;
    /**
     * Download batch as last filtered. The completion receiver takes the position of a finished id
     * in list and reads the file name at that position here.
     */
    ArrayList<DownloadBean> myDownloadList = new ArrayList<>();
    /**
     * Maps a download id, as a string, to a completion flag: false when enqueued, true once a
     * completion broadcast for it arrives. Any id received while the receiver is registered is
     * written, including ids outside the current batch.
     */
    HashMap<String, Boolean> mMap = new HashMap<>();
    /**
     * Download ids still waiting for a completion broadcast. When the receiver removes the last
     * one, the download view is hidden and the receiver unregisters itself.
     */
    ArrayList<Long> list = new ArrayList<>();
    String MyTAG = "Download_By_DM";
    private IntentFilter refreshIntentFilter;
    /**
     * Handles the Menuapp.Broadcast_Refresh action registered in onCreate; RefreshDeviceMethod
     * finishes this activity and starts a fresh one.
     */
    BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            try {
                RefreshDeviceMethod();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean mResumeView = false;
    private IntentFilter socketActionIntentFilter;
    private IntentFilter socketActionIntentFilter2;
    /**
     * Guards onConnect so the device id is emitted once per connection; it is reset by
     * onDisconnect and whenever the socket is torn down in onDestroy or connectsocket.
     */
    private Boolean issocketConnected = false;
    private  Socket mSocket;
    /**
     * Handles Menuapp.Broadcast.Socket_Update: the indicator is made visible and shows the socket
     * state at the moment of the broadcast, whatever the notification mode.
     */
    BroadcastReceiver socketActionBroadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            try {
                MyLog.printdebuglogs("socketActionIntentFilter", "BroadcastReceiver");
                updatesoketStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles Menuapp.Broadcast.Socket_Remove by hiding the socket indicator.
     */
    BroadcastReceiver socketActionBroadcastReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            try {
                MyLog.printdebuglogs("socketActionIntentFilter2", "BroadcastReceiver");
                removesoketStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket.IO calls its listeners off the main thread, so this and the other listeners
            // hop to the UI thread through runOnUiThread before reading shared state or touching
            // views.
            MainActivity.this.runOnUiThread (new Runnable() {
                public void run() {
                    try {
                        MyLog.printdebuglogs("socket", "onConnect");
                        // Only the first connect event after a disconnect registers the device, by
                        // emitting 'add user' with the stored device id. With no stored id nothing
                        // is emitted but the flag is still set, so an id stored later reaches the
                        // server only after a reconnect or a new socket from connectsocket.
                        if (!issocketConnected) {
                            String deviceId = AppManager.getAppManager().getDeviceId(mContext);
                            if (deviceId != null) {
                                mSocket.emit("add user", deviceId);
                            }
                            // The indicator is only used in local notification mode; in any other
                            // mode the connect event hides it.
                            if(AppManager.getAppManager().getApiCallType(MainActivity.this)==Constant.API_CALL_LOCAL_NOTIFICATION_TYPE){
                                tv_main_connection_status1.setBackgroundResource(R.drawable.connected);
                            }else
                            {
                                tv_main_connection_status1.setVisibility(View.GONE);
                            }
                            issocketConnected = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MainActivity.this.runOnUiThread(new Runnable() {
                public   void run() {
                    try {
                        MyLog.printdebuglogs("socket", "diconnected");
                        // Clearing the flag lets the next connect event send 'add user' again.
                        issocketConnected = false;
                        // The indicator changes only if the socket still reports disconnected when
                        // this runnable runs, since the client may have reconnected between the
                        // event and the UI thread picking it up.
                        Boolean b = mSocket.connected();
                        if (!b) {
                            if (AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
                                tv_main_connection_status1.setBackgroundResource(R.drawable.disconnected);
                            } else {
                                tv_main_connection_status1.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Same indicator update as onDisconnect, but issocketConnected is left as it was.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Boolean b = mSocket.connected();
                        MyLog.printTestinglogs("socket b", "onConnectError----> " + b);
                        if (!b) {
                            if (AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
                                tv_main_connection_status1.setBackgroundResource(R.drawable.disconnected);
                            } else {
                                tv_main_connection_status1.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
private Emitter.Listener onConnectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A connect timeout is handled exactly like a connect error.
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Boolean b = mSocket.connected();
                        MyLog.printTestinglogs("socket b", "onConnectTimeout----> " + b);
                        if (!b) {
                            if (AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
                                tv_main_connection_status1.setBackgroundResource(R.drawable.disconnected);
                            } else {
                                tv_main_connection_status1.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Handles server pushes. The payload is a JSONObject whose message field holds a JSON string
     * with device_id, type_id, from and, for file operations, folder_name and file_name. An event
     * is acted on only while the socket is connected, from equals menuapp ignoring case, device_id
     * matches the stored device id, and the app is in local notification mode.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Boolean b = mSocket.connected();
                        MyLog.printTestinglogs("socket b", "onNewMessage----> " + b);
                        if (b) {
                            try {
                                // A missing required key, a non-numeric type_id, or args[0] not
                                // being a JSONObject throws inside this block, and the inner catch
                                // logs the message and drops the event. With no stored device id,
                                // the equalsIgnoreCase call below throws and ends the same way.
                                JSONObject data = (JSONObject) args[0];
                                MyLog.printdebuglogs("socketonNewMessage", "------->  " + data.toString());
                                String deviceId = AppManager.getAppManager().getDeviceId(mContext);
                                String message = data.getString("message");
                                JSONObject messagejson = new JSONObject(message);
                                String sentdeviceId = messagejson.getString("device_id");
                                String type = messagejson.getString("type_id");
                                String from = messagejson.getString("from");
                                // type_id arrives as a string, so "7" becomes 7, and is compared
                                // against the Constant notification types; a number matching none
                                // of the branches is ignored.
                                int notiType = Integer.parseInt(type);
                                String folder_name="";
                                String file_name="";
                                // folder_name and file_name are optional: a missing key leaves the
                                // empty string, which is what the delete branches then receive.
                                try {
                                     folder_name = messagejson.getString("folder_name");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    file_name = messagejson.getString("file_name");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (from.equalsIgnoreCase("menuapp")) {
                                    if (deviceId.equalsIgnoreCase(sentdeviceId)) {
                                        MyLog.printnotificationlogs("MAinActivity notiType", "is_push-------->" + AppManager.getAppManager().getApiCallType(MainActivity.this));
                                        if (AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
                                            MyLog.printnotificationlogs("MAinActivity notiType", "value-------->" + notiType);
                                            // Each type maps to one AppManager action; most
                                            // receive mContext, while the delete-file and
                                            // printer-status branches pass this activity.
                                            if (notiType == Constant.NOTIFICATION_SPECIAL_MSG_TYPE) {
                                                AppManager.getAppManager().httpRequestForSpecialMsg(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_SERVICE_TYPE) {
                                                // The service type acts only when PollService
                                                // already exists: the single-view message is updated
                                                // first, then the service polls at once.
                                                if (PollService.isInstanceCreated()) {
                                                    AppManager.getAppManager().updateSingleViewMsg();
                                                    PollService.mInstance.startHttpRequestForPollService();
                                                }
                                            } else if (notiType == Constant.NOTIFICATION_SEND_LOG_TYPE) {
                                                AppManager.getAppManager().startRequestForSendLogs(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_DOWNLOAD_TYPE) {
                                                AppManager.getAppManager().httpRequestForExtraDownload(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_UPDATE_APK_VERSION_TYPE) {
                                                AppManager.getAppManager().httpRequestForVersionUpdate(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_PRINTING_TYPE) {
                                                AppManager.getAppManager().getPrintingDetails(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_SEND_INSTALLED_APK_VERSION_TYPE) {
                                                AppManager.getAppManager().sentVersionStatus(mContext);
                                            } else if (notiType == Constant.NOTIFICATION_DELETEFOLDER_TYPE) {
                                                AppManager.getAppManager().deleteFiles_by_foldername(mContext, folder_name);
                                            }else if (notiType == Constant.NOTIFICATION_REFRESH_DEVICE) {
                                                // Refresh order: a Menuapp.popup.close broadcast
                                                // goes out first, then RefreshDeviceMethod finishes
                                                // this activity and starts a new one, and the
                                                // update_refresh request is still queued afterwards
                                                // because finish() does not stop the code that
                                                // follows it.
                                                Intent closePopupIntent = new Intent();
                                                closePopupIntent.setAction("Menuapp.popup.close");
                                                sendBroadcast(closePopupIntent);
                                                RefreshDeviceMethod();
                                                startHttpRequestForUpdateRefresh();
                                            } else if (notiType == Constant.NOTIFICATION_DELETE_FILE_TYPE) {
                                                AppManager.getAppManager().delete_particular_File_in_foldername(MainActivity.this, folder_name, file_name);
                                            } else if (notiType == Constant.NOTIFICATION_GET_PRINTER_STATUS) {
                                                MyLog.printnotificationlogs(" notiType", "60--------> NOTIFICATION_GET_PRINTER_STATUS");
                                                AppManager.getAppManager().get_Printer_status_Via_Notification(MainActivity.this);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                MyLog.printdebuglogs("socket", e.getMessage());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onUserJoined = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        String username;
                        int numUsers;
                        try {
                            username = data.getString("username");
                            numUsers = data.getInt("numUsers");
                        } catch (JSONException e) {
                            MyLog.printdebuglogs("socket", e.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onUserLeft = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        String username;
                        int numUsers;
                        try {
                            username = data.getString("username");
                            numUsers = data.getInt("numUsers");
                        } catch (JSONException e) {
                            MyLog.printdebuglogs("socket", e.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Rounds half up to the given number of decimals. The float is widened to double first, so
     * 0.7f (about 0.699999988) still becomes 0.7 at two decimals, and 0.125f becomes 0.13.
     * setPosition uses it for layout percentages.
     */
    public static float round(float d, int decimal) {
        return BigDecimal.valueOf(d).setScale(decimal, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Startup order matters: requestWindowFeature must come before setContentView, the Handler
     * must exist before calloncreate posts the first connection check, and the services are
     * started before calloncreate picks the first screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateStatus = this;
        Log.e(TAG, "onCreate: MAinActivity +++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        setFullScreen();
        setContentView(R.layout.activity_main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mContext = this;
        FirebaseCrash.log("Activity created");
        refreshIntentFilter = new IntentFilter();
        refreshIntentFilter.addAction("Menuapp.Broadcast_Refresh");
        // Each receiver is registered with the permission named by Manifest.permission.BROADCAST,
        // so only senders holding it are delivered; onDestroy unregisters all three.
        registerReceiver(refreshBroadcastReceiver, refreshIntentFilter, Manifest.permission.BROADCAST, null);


        socketActionIntentFilter = new IntentFilter();
        socketActionIntentFilter.addAction("Menuapp.Broadcast.Socket_Update");
        registerReceiver(socketActionBroadcastReceiver1, socketActionIntentFilter, Manifest.permission.BROADCAST, null);

        socketActionIntentFilter2 = new IntentFilter();
        socketActionIntentFilter2.addAction("Menuapp.Broadcast.Socket_Remove");
        registerReceiver(socketActionBroadcastReceiver2, socketActionIntentFilter2, Manifest.permission.BROADCAST, null);
        mConnectioncheckApiHandler = new Handler();
    try{
        // Listeners are attached before connect() so no early connect or error event is missed. If
        // building the socket throws, the error is only logged and the activity carries on without
        // a socket.
        mSocket = IO.socket(AppManager.getAppManager().getSocketBaseUrl(this));
        mSocket.on("login", onLogin);
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectTimeout);
        mSocket.on("new message", onNewMessage);
        mSocket.on("user joined", onUserJoined);
        mSocket.on("user left", onUserLeft);
        mSocket.connect();
        MyLog.printTestinglogs("onCreate  socket ", "----> " + "mSocket.connect(");
    }catch (Exception e){
        try{
            MyLog.printTestinglogs("MAinActivity socket oncreate", "----> " + "Exception ");
            e.printStackTrace();
        }catch (Exception e2){
            Log.e(TAG, "onCreate: socket Exception");
            e2.printStackTrace();
        }
    }

        setPageOrientation();

        mRootPercentageLayout = (PercentRelativeLayout) findViewById(R.id.prl_main_root);
        mRootPercentageLayout.setBackgroundColor(Color.WHITE);

        tv_main_connection_status1 = (TextView) findViewById(R.id.tv_main_connection_status1);

        mConnectTextView = (TextView) findViewById(R.id.tv_main_connection_status);
        // Returning false leaves the long click unconsumed.
        mConnectTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                handleConnectStatusClick();
                return false;
            }
        });

        try {

            // Services are started only when no instance exists. The immediate poll below runs
            // only if PollService already has an instance, since a service started a moment ago is
            // not yet created on this thread, and it is skipped while the first-time API call flag
            // is set.
            if (!PollService.isInstanceCreated()) {
                Intent intent = new Intent(this, PollService.class);
                startService(intent);
            }
            if (!AppManager.getAppManager().isFirstTimeApiCall(mContext)) {
                if (PollService.isInstanceCreated()) {
                    MyLog.printIsBackground("Call poll service First time call isFirstTimeApiCall: true");
                    PollService.mInstance.startHttpRequestForPollService();
                }
            }

            if (!PrinterPollService.isInstanceCreated()) {
                Intent intent1 = new Intent(this, PrinterPollService.class);
                startService(intent1);
            }

            if (!UsbPrinterService.isInstanceCreated()) {
                Intent intent1 = new Intent(this, UsbPrinterService.class);
                startService(intent1);
            }
            // Builds the first screen from the intent and starts the connection-check loop.
            calloncreate(false);

        } catch (Exception e) {
            AppManager.getAppManager().appendDebugLog(mContext, System.currentTimeMillis(), "Exception on MainActivity.onCreate(): " + e);
        }

        mResumeView = false;
    }

    /**
     * Each resume reapplies full-screen mode, registers this activity with AppManager as current
     * and on the first screen, resumes every section, resends the push token and sets the status
     * view from the current network state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: MAinActivity +++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        try {
            setFullScreen();
            if (mResumeView) {
                mResumeView = false;
            }
            mActivityVisible = true;
            AppManager.getAppManager().setCurrentActivity(MainActivity.this);
            AppManager.getAppManager().setIsOnFirstScreen(true);
            Log.e(TAG, "onResume1111111111111111111111: mChildViewList.size()"+mChildViewList.size() );
            for (int i = 0; i < mChildViewList.size(); i++) {
                CustomView curView = mChildViewList.get(i);
                if (curView != null) {
                    Log.e(TAG, "onResume: i "+i );
                    curView.onResume();
                }
            }

            sendPushTokenToServer();
            MyLog.printMain("Firebase ID:" + AppManager.getAppManager().getFireBaseRegId(mContext));

            MyLog.printNoInteractionTimer("MainActivity: onResume()");
            if (isConnected()) {
                updateStatus(Constant.STATUS_CONNECTED_INDEX);
            }else {
                updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing stops the user-interaction timer that makeUI starts for non-base pages, and pauses
     * each section.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: MAinActivity ");
        try {
            mActivityVisible = false;
            mResumeView = true;

            for (int i = 0; i < mChildViewList.size(); i++) {
                CustomView curView = mChildViewList.get(i);
                if (curView != null) {
                    curView.onPause();
                }
            }
            MyLog.printNoInteractionTimer("MainActivity: onPause()");
            AppManager.getAppManager().stopUserInteractionDisconnectTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown stops the connection-check loop, then unregisters each receiver in its own try so a
     * failure on one does not skip the rest. The download receiver is unregistered from the
     * application context because that is where startExtraDownload_By_downloadmanager registered
     * it; when it is not registered the call throws and is only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: MAinActivity ");
        try {
            mResumeView = false;
            MyLog.printNoInteractionTimer("MainActivity: onDestroy()");
            stopHandlerForForType1and2();
            try {
                unregisterReceiver(refreshBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                unregisterReceiver(socketActionBroadcastReceiver1);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            try {
                unregisterReceiver(socketActionBroadcastReceiver2);
            } catch (Exception exp) {
                exp.printStackTrace();
            }


            // Socket listeners are detached and the connection closed so no later event reaches
            // this destroyed activity's views.
            try{
                mSocket.off("login", onLogin);
                Log.e(TAG, "onDestroy:    mSocket.disconnect()" );
                mSocket.disconnect();
                mSocket.off("connect", onConnect);
                mSocket.off("disconnect", onDisconnect);
                mSocket.off("connect_error", onConnectError);
                mSocket.off("connect_timeout", onConnectTimeout);
                mSocket.off("new message", onNewMessage);
                mSocket.off("user joined", onUserJoined);
                mSocket.off("user left", onUserLeft);
                issocketConnected = false;
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                getApplicationContext().unregisterReceiver(ExtraDownload_onComplete);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", "11 robin download on complete= " + e);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //call in onCreate method....
    private void calloncreate(boolean isRedraw) {
        // Chooses the first screen from the intent. Without a stored device id, or with
        // activity_start_type missing (-1) or 1, the message view is shown. Type 2 draws the
        // stored page for activity_page_id; type 3 shows the message and fetches the page from the
        // server, or toasts and marks the status disconnected when offline. Types 2 and 3 finish
        // the activity when activity_page_id is missing, and any other type builds no screen.
        // Example: type 3, page 12, menu 4 posts page_id "12" and menu_id "4" to page_data.
        Log.e(TAG, "calloncreate:$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
        MyLog.printTestinglogs("MAinActivity calloncreate ::", "---->  " + isRedraw);
        mScreenHeight = Utils.getScreenHeight(this);
        mScreenWidth = Utils.getScreenWidth(this);

        // The section list is created here, so it exists before onResume first forwards to it.
        mChildViewList = new ArrayList<>();

        String deviceUserIdStr = AppManager.getAppManager().getDeviceId(mContext);
        if (deviceUserIdStr == null) {
            displaySingleView();
        } else {
            int startIndex = getIntent().getIntExtra("activity_start_type", -1);
            MyLog.printTestinglogs("111 MAinActivity callingIndex", "---->  " + startIndex);
            if (startIndex == -1) {
                displaySingleView();

            } else {

                mLastPageId = getIntent().getIntExtra("activity_last_page_id", -1);

                int curPageId = getIntent().getIntExtra("activity_page_id", -1);

                int menuId = getIntent().getIntExtra("activity_menu_id", -1);

                Log.e(TAG, "MAinActivity: curPageId-->" + curPageId + "  aMenuId-->" + menuId + "  mLastPageId-->" + mLastPageId);

                switch (startIndex) {
                    case 1:
                        displaySingleView();
                        break;

                    case 2:

                        if (curPageId != -1) {
                            // The page comes from AppManager's stored data, with no network
                            // request.
                            mCurrentPageData = AppManager.getAppManager().getPageDataForId(curPageId);
                            Log.e(TAG, "12 makeUI  ");
                            makeUI(mCurrentPageData);
                        } else {
                            finish();
                        }
                        break;

                    case 3:
                        if (curPageId != -1) {
                            displaySingleView();
                            if (isConnected()) {
                                startRequestForPageData(curPageId, menuId);
                            } else {
                                Utils.showToast(mContext, mContext.getString(R.string.NoInternetMsg));
                                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                            }
                        } else {
                            finish();
                        }
                        break;

                }
            }
        }
        // The loop starts however the screen was chosen, including when finish() was called above.
        startHandlerForType1and2();
    }

    /**
     * Only the portrait and landscape indexes change the requested orientation; any other value
     * leaves it as it was.
     */
    public void setPageOrientation() {
        try {
            int orientation = AppManager.getAppManager().getMenuOrientation(mContext);
            Log.e(TAG, "setPageOrientation: " + orientation);
            if (orientation == Constant.MENU_SCREEN_ORIENTATION_PORTRAIT_INDEX) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (orientation == Constant.MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts device_id, page_id and menu_id to the base url plus /page_data. A success status with
     * page data is stored and drawn; any other parsed response finishes the activity, and a
     * response that Gson maps to null does nothing. When offline at call time, the activity
     * finishes at once.
     */
    private void startRequestForPageData(final int aPageId, final int aMenuId) {
        Log.e(TAG, "startRequestForPageData: aPageId-->" + aPageId + "  aMenuId-->" + aMenuId);
        if (isConnected()) {
            String deviceUserIdStr = AppManager.getAppManager().getDeviceId(mContext);
            String baseUrl = AppManager.getAppManager().getBaseUrl(mContext);

            String debugMsg = "Request page_id:" + aPageId + ",menu_id:" + aMenuId;
            AppManager.getAppManager().appendDeviceInfoLog(mContext, System.currentTimeMillis(), debugMsg);
            AppManager.getAppManager().appendDebugLog(mContext, System.currentTimeMillis(), debugMsg);

            if (deviceUserIdStr != null && baseUrl != null) {
                baseUrl = AppManager.getAppManager().getBaseUrl(mContext) + "/page_data";
                Log.e(TAG, "baseURl: " + baseUrl);
                StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseUrl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            MyLog.printService("Page Response = " + response);
                            Gson gson = new GsonBuilder().create();
                            JsonParser jsonParser = new JsonParser();
                            MyLog.printMain(response);
                            JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
                            SinglePageResponse responseObj = gson.fromJson(jsonResp, SinglePageResponse.class);
                            if (responseObj != null) {
                                if (Utils.isStatusSuccess(responseObj.getStatus()) && responseObj.getPageData() != null) {
                                    Log.e(TAG, "11 makeUI  ");
                                    mCurrentPageData = responseObj.getPageData();
                                    makeUI(mCurrentPageData);
                                } else {
                                    finish();
                                }
                            }
                        } catch (Exception aEx) {
                            MyLog.printMain("Main get page data = " + aEx);
                            AppManager.getAppManager().appendDebugLog(mContext, System.currentTimeMillis(), "Exception on MainActivity.startRequestForPageData().onResponse(): " + aEx);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // NoConnectionError means no network; every other Volley error, including
                        // a timeout after the last retry, is shown as server disconnected.
                        if (error instanceof NoConnectionError) {
                            updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                        } else {
                            updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                        }
                        AppManager.getAppManager().appendDebugLog(mContext, System.currentTimeMillis(), "Exception on MainActivity.startRequestForPageData().onResponse(): " + error.getMessage());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("device_id", deviceUserIdStr);
                        params.put("page_id", "" + aPageId);
                        params.put("menu_id", "" + aMenuId);
                        Log.e(TAG, "getParams: " + params.toString());
                        return params;
                    }
                };

                // Initial timeout 2500 ms, 3 retries, backoff multiplier 1: Volley adds the
                // timeout times the multiplier after each failure, so the four attempts wait 2500,
                // 5000, 10000 and 20000 ms.
                mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
                // Queued under TAG, so the queue can cancel page requests by that tag.
                AppController.getInstance().addToRequestQueue(mStrRequest, TAG);
            }
        } else {
            finish();
        }

    }

    /**
     * Before opening settings, records in AppManager whether the current page is the first page. A
     * non-empty settings password routes through PasswordActivity; otherwise SettingActivity opens
     * directly.
     */
    private void handleConnectStatusClick() {
        try {
            if (mCurrentPageData != null) {
                if (AppManager.getAppManager().isFirstPageId(mCurrentPageData.getPageId())) {
                    AppManager.getAppManager().setIsOnFirstScreen(true);
                } else {
                    AppManager.getAppManager().setIsOnFirstScreen(false);
                }
            }

            String settingPassCode = AppManager.getAppManager().getSettingPassword(mContext);
            if (settingPassCode != null && settingPassCode.length() > 0) {
                Intent intent = new Intent(this, PasswordActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a result from the settings flow. Only REQUEST_CODE_ACTIVITY_SETTING with RESULT_OK
     * and setting_action true does anything. Stored data is reset first, then a non-empty base url
     * and device id are saved, the message view is forced to rebuild, PollService repolls, the
     * push token is resent and the socket reconnects to socketbase_url. A missing base_url or
     * device_id extra makes length() throw, and the catch skips every later step.
     */
    public void hasChangeSetting(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_SETTING && resultCode == RESULT_OK) {
            try {
                String deviceUserIdStr = data.getStringExtra("device_id");
                String baseUrl = data.getStringExtra("base_url");
                boolean isValueChanged = data.getBooleanExtra("setting_action", false);
                Log.e("Setting Activity", "valueChanged--> " + isValueChanged);
                String socketbaseUrl = data.getStringExtra("socketbase_url");
                Log.e("Setting Activity", "hasChangeSetting--> " + socketbaseUrl);
                if (isValueChanged) {
                    resetDeviceForNewClient();

                    if (baseUrl.length() != 0) {
                        AppManager.getAppManager().setBaseUrl(mContext, baseUrl);
                    }

                    if (deviceUserIdStr.length() != 0) {
                        AppManager.getAppManager().setDeviceId(mContext, deviceUserIdStr);
                    }

                    mSingleViewDisplaying = false;
                    displaySingleView();
                    callPollServiceForUpdatedUser();
                    sendPushTokenToServer();
                    connectsocket(socketbaseUrl);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the socket with one for the given url, carrying the same listeners.
     */
    private void connectsocket(String socketbaseUrl) {
        try {
            // The old socket is torn down, connected or still connecting, before a new Socket
            // replaces mSocket.
            if (mSocket != null) {
                try {
                    mSocket.off("login", onLogin);
                    mSocket.disconnect();
                    mSocket.off("connect", onConnect);
                    mSocket.off("disconnect", onDisconnect);
                    mSocket.off("connect_error", onConnectError);
                    mSocket.off("connect_timeout", onConnectTimeout);
                    mSocket.off("new message", onNewMessage);
                    mSocket.off("user joined", onUserJoined);
                    mSocket.off("user left", onUserLeft);
                    issocketConnected = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mSocket = IO.socket(socketbaseUrl);
            MyLog.printTestinglogs("socket BaseUrl", "---->" + socketbaseUrl);
            mSocket.on("login", onLogin);
            mSocket.on("connect", onConnect);
            mSocket.on("disconnect", onDisconnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectTimeout);
            mSocket.on("new message", onNewMessage);
            mSocket.on("user joined", onUserJoined);
            mSocket.on("user left", onUserLeft);
            mSocket.connect();
            // connect() returns before the handshake completes, so this check only feeds the log;
            // the connect listener updates the indicator once the connection is made.
            Boolean b = mSocket.connected();
            MyLog.printTestinglogs("socket b", "----> " + b);
            // The url is stored only after the new socket was built, so a url that IO.socket
            // rejects leaves the stored value unchanged.
            AppManager.getAppManager().setsocketBaseUrl(mContext, socketbaseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retexts the message view without rebuilding it. A null or empty device id gives the
     * no-device text, and any other id gives the update text. Nothing happens while a page is on
     * screen.
     */
    public void updateDefaultScreenMsg() {
        try {
            if (mSingleViewDisplaying) {
                TextView msgTextView = (TextView) mRootPercentageLayout.findViewById(mSingleViewTextId);
                if (msgTextView != null) {
                    String deviceUserIdStr = AppManager.getAppManager().getDeviceId(mContext);
                    String showTxtStrMsg = "System is being update...Please wait";
                    if (deviceUserIdStr == null) {
                        showTxtStrMsg =  "No device added. Please add device from click right bottom corner text";
                    } else {
                        if (deviceUserIdStr.length() == 0) {
                            showTxtStrMsg = "No device added. Please add device from click right bottom corner text";
                        }
                    }
                    msgTextView.setText(showTxtStrMsg);
                    AppManager.getAppManager().Applyfont(this, msgTextView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored menu data is dropped before the poll so the new device's data replaces it;
     * without a running PollService nothing happens.
     */
    private void callPollServiceForUpdatedUser() {
        try {
            if (PollService.isInstanceCreated()) {
                AppManager.getAppManager().removeMenuData();
                PollService.mInstance.startHttpRequestForPollService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stored user data and deletes downloaded content; hasChangeSetting runs it before
     * saving a new device id or url.
     */
    private void resetDeviceForNewClient() {
        try {
            AppManager.getAppManager().clearUserSharedData(mContext);
            AppManager.getAppManager().deleteContentForNewId(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the data AppManager resets for a device refresh, whereas resetDeviceForNewClient
     * also deletes content.
     */
    private void refreshMyDevice() {
        try {
            AppManager.getAppManager().clearUserSharedData_for_refreshdevice(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps the screen on and hides the status and navigation bars in sticky immersive mode;
     * onCreate and onResume both apply it.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Emptying the root also detaches mConnectTextView and the socket indicator, which is why both
     * screen builders add them back afterwards.
     */
    private void clearViews() {
        try {
            if (mRootPercentageLayout != null) {
                mRootPercentageLayout.removeAllViews();
            }
            if (mChildPercentageLayout != null) {
                mChildPercentageLayout.removeAllViews();
            }
            // The removed sections are paused and dropped, so only the page on screen gets the
            // activity's onResume and onPause.
            for (CustomView curView : mChildViewList) {
                curView.onPause();
            }
            mChildViewList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. With the guard clear, it empties the screen, adds a TextView filling
     * the whole root and then the two status views on top of it; the text depends only on whether
     * a device id is stored, and the status view is refreshed from the network state.
     */
    private void displaySingleView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (!mSingleViewDisplaying) {
                        clearViews();

                        mSingleViewDisplaying = true;
                        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
                        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
                        info.widthPercent = 1.0f;
                        info.heightPercent = 1.0f;

                        TextView textView = new TextView(MainActivity.this);
                        textView.setLayoutParams(params);
                        textView.setId(View.generateViewId());
                        mSingleViewTextId = textView.getId();
                        String txtStr =  "System is being update...Please wait";
                        String userId = AppManager.getAppManager().getDeviceId(mContext);
                        if (userId == null) {
                            txtStr =  "No device added. Please add device from click right bottom corner text";
                        }
                        textView.setText(txtStr);
                        AppManager.getAppManager().Applyfont(MainActivity.this, textView);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                        mRootPercentageLayout.addView(textView);

                        mRootPercentageLayout.addView(mConnectTextView);
                        mRootPercentageLayout.addView(tv_main_connection_status1);
                        if (isConnected()) {
                            updateStatus(Constant.STATUS_CONNECTED_INDEX);
                        } else {
                            updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("", "robin catch error= " + e);
                }

            }
        });
    }

    /**
     * True only for an active network that reports connected; any exception while asking yields
     * false.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isConnected;
    }

    /**
     * Posted to the UI thread. Only the background drawable of mConnectTextView changes, to
     * connected, disconnected or server disconnected; an index outside these three leaves the view
     * as it was.
     */
    public void updateStatus(final int aUpdateIndex) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String statusStr = getString(R.string.statusDisconnected);
                    int statusColor = ContextCompat.getColor(mContext, R.color.colorDisconnected);

                    switch (aUpdateIndex) {
                        case Constant.STATUS_CONNECTED_INDEX:
                            statusStr = getString(R.string.statusConntected);
                            statusColor = ContextCompat.getColor(mContext, R.color.colorConnected);
                            mConnectTextView.setBackgroundResource(R.drawable.connected);
                            break;

                        case Constant.STATUS_DISCONNECTED_INDEX:
                            statusStr = getString(R.string.statusDisconnected);
                            statusColor = ContextCompat.getColor(mContext, R.color.colorDisconnected);
                            mConnectTextView.setBackgroundResource(R.drawable.disconnected);
                            break;

                        case Constant.STATUS_SERVER_DISCONNECTED_INDEX:
                            statusStr = getString(R.string.statusServerDisconnected);
                            statusColor = ContextCompat.getColor(mContext, R.color.colorServerDisConnected);
                            mConnectTextView.setBackgroundResource(R.drawable.server_disconnected);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("", "robin catch updateStatus error= " + e);
                }

            }
        });
    }

    /**
     * Builds a page. Pages other than the base page start the user-interaction timer. Header and
     * footer are added to the root against screen size, then a child layout fills the gap between
     * them; the background and sections wait for the child layout's first layout pass, when its
     * measured size is known.
     */
    private void makeUI(PageBean aPageBean) {
        try {
            int basePageId = AppManager.getAppManager().getBasePageId(this);

            Log.e(TAG, "makeUI: " + aPageBean.getPageId());
            Log.e(TAG, "makeUI:  basepageid  " + basePageId);

            if (basePageId != aPageBean.getPageId()) {
                AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
                Log.w(TAG,"****************makeUI: startUserInteractionDisconnectTimer************");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        clearViews();
        try {
            mSingleViewDisplaying = false;
            boolean headerExist = false;
            boolean footerExist = false;

            // A header needs both a non-zero height and width, a footer only a non-zero height.
            // Presence is tested on aPageBean while sizes are read from mCurrentPageData; every
            // caller here passes mCurrentPageData, so the two agree.
            if (aPageBean.getHeaderHeight() != 0 && aPageBean.getHeaderWidth() != 0) {
                addHeader();
                headerExist = true;
            }

            if (aPageBean.getFooterHeight() != 0) {
                addFooter();
                footerExist = true;
            }

            float childStartX = 0;
            float childStartY = 0;
            float childEndX = 1;
            float childEndY = 1;

            // Child area in screen fractions: a header of 0.1 and a footer of 0.15 give y from 0.1
            // to 0.85, a height percent of 0.75, placed 108 px down on a 1080 px tall screen.
            if (headerExist) {
                childStartY = mCurrentPageData.getHeaderHeight();
            }

            if (footerExist) {
                childEndY = 1 - mCurrentPageData.getFooterHeight();
            }

            mChildPercentageLayout = new PercentRelativeLayout(this);
            setPosition(childStartX, childStartY, childEndX, childEndY, mScreenWidth, mScreenHeight, mRootPercentageLayout, mChildPercentageLayout);

            final String myurl = "" + aPageBean.getMenuImg();
            final PercentRelativeLayout childLayout = mChildPercentageLayout;
            ViewTreeObserver vto = mChildPercentageLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before doing any work, and builds background and
                    // sections only into the layout it was added for, and only while that layout
                    // is still the current page: a page made again before a layout pass leaves
                    // this listener behind. Measured sizes exist only after this first layout pass.
                    mChildPercentageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (childLayout != mChildPercentageLayout) {
                        return;
                    }
                    int width = mChildPercentageLayout.getMeasuredWidth();
                    int height = mChildPercentageLayout.getMeasuredHeight();

                    System.out.println("height = " + height);
                    System.out.println("width = " + width);

                    // The background is added first, so sections added after it draw above it.
                    addbackground(width, height, myurl);
                    makeChildUI(width, height);
                    // The status views go back only when detached, which puts them above the new
                    // page.
                    if (mConnectTextView != null) {
                        if (mConnectTextView.getParent() == null) {
                            mRootPercentageLayout.addView(mConnectTextView);
                            mRootPercentageLayout.addView(tv_main_connection_status1);
                        }
                    }
                }
            });

        } catch (Exception e) {
            AppManager.getAppManager().appendDebugLog(mContext, System.currentTimeMillis(), "Exception on MainActivity.makeUI(): " + e);
        }
    }

    /**
     * Adds one CustomView per section valid today, in list order, positioned inside the child
     * layout by its measured size. Example: a section from x 0.5 to 1.0 in an 800 px wide area
     * gets width percent 0.5 and x 400. An exception ends the loop, keeping the sections already
     * added.
     */
    private void makeChildUI(int aWidth, int aHeight) {
        try {
            ArrayList<SectionContent> byDefaultContentList = mCurrentPageData.getContentList();

            if (byDefaultContentList != null && byDefaultContentList.size() > 0) {
                for (int index = 0; index < byDefaultContentList.size(); index++) {
                    SectionContent curSection = byDefaultContentList.get(index);

                    if (curSection.isValidForToday()) {
                        CustomView section = new CustomView(this, curSection);

                        setPosition(curSection.getStartX(), curSection.getStartY(), curSection.getEndX(), curSection.getEndY(), aWidth, aHeight, mChildPercentageLayout, section);
                        mChildViewList.add(section);
                    }
                }
            }
        }catch (Exception e){
            Log.e("", "robin catch makeChildUI mainactivity error= " + e);
        }

    }

    /**
     * Size and position come from different sources: width and height are percentages of aMainView
     * rounded to two decimals, while x and y are pixels from aWidth and aHeight, which must be
     * aMainView's own size for the view to line up. Example: 0.25,0.1 to 0.75,0.6 at 1920x1080
     * gives 0.5 by 0.5 at x 480, y 108. Each view also gets a fresh id.
     */
    private void setPosition(float aStartX, float aStartY, float aEndX, float aEndY, int aWidth, int aHeight, PercentRelativeLayout aMainView, View aChildView) {
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.widthPercent = round(aEndX - aStartX, 2);
        info.heightPercent = round(aEndY - aStartY, 2);
        aChildView.setLayoutParams(params);

        float actualX = aWidth * aStartX;
        aChildView.setX(actualX);

        float actualY = aHeight * aStartY;
        aChildView.setY(actualY);

        aChildView.setId(View.generateViewId());

        aMainView.addView(aChildView);
    }

    /**
     * Fills the whole child area with the menu image, stretched by FIT_XY; Picasso loads it
     * asynchronously, so sections can appear before the image does.
     */
    private void addbackground(final int width, final int height, String myurl) {
        Log.e(TAG, "addbackground: ------------------->");
        try {
            mbackImageView = new ImageView(this);
            mbackImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            float backgroundStartX = 0;
            float backgroundStartY = 0;
            float backgroundEndX = 1;
            float backgroundEndY = 1;

            setPosition(backgroundStartX, backgroundStartY, backgroundEndX, backgroundEndY, width, height, mChildPercentageLayout, mbackImageView);
            Picasso.with(mContext).load(myurl).into(mbackImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The header sits at the root's top-left corner, sized as screen fractions. A missing or
     * unparsable colour leaves a transparent background, and the image, when given, is drawn over
     * that colour.
     */
    private void addHeader() {
        Log.e(TAG, "addHeader: ------------------->");
        try {
            mHeaderImageView = new ImageView(this);
            mHeaderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            float headerStartX = 0;
            float headerStartY = 0;
            float headerEndX = mCurrentPageData.getHeaderWidth();
            float headerEndY = mCurrentPageData.getHeaderHeight();

            setPosition(headerStartX, headerStartY, headerEndX, headerEndY, mScreenWidth, mScreenHeight, mRootPercentageLayout, mHeaderImageView);


            String colorTxtStr = mCurrentPageData.getHeaderColor();
            int color = Color.TRANSPARENT;
            // Only null is skipped here; an empty string reaches parseColor, throws and is caught,
            // which also leaves transparent.
            if (colorTxtStr != null) {
                try {
                    color = Color.parseColor(colorTxtStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mHeaderImageView.setBackgroundColor(color);

            if (mCurrentPageData.getHeaderImg() != null) {
                Picasso.with(mContext).load(mCurrentPageData.getHeaderImg()).into(mHeaderImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The footer is anchored at the bottom-right, each start being one minus its size: a 0.3 by
     * 0.1 footer on 1920x1080 starts at about x 1344, y 972.
     */
    private void addFooter() {
        Log.e(TAG, "addFooter: ------------------->");
        try {
            mFooterImageView = new ImageView(this);
            mFooterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            float footerStartX = 1 - mCurrentPageData.getFooterWidth();
            float footerStartY = 1 - mCurrentPageData.getFooterHeight();
            float footerEndX = 1;
            float footerEndY = 1;

            setPosition(footerStartX, footerStartY, footerEndX, footerEndY, mScreenWidth, mScreenHeight, mRootPercentageLayout, mFooterImageView);

            String colorTxtStr = mCurrentPageData.getFooterColor();
            int color = Color.TRANSPARENT;

            Log.e("", "Robin colorTxtStr= " + colorTxtStr);
            // Null and empty colour strings both keep the transparent default.
            if (!TextUtils.isEmpty(colorTxtStr)){
                try {
                    color = Color.parseColor(colorTxtStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mFooterImageView.setBackgroundColor(color);

            if (mCurrentPageData.getFooterImg() != null) {
                Picasso.with(mContext).load(mCurrentPageData.getFooterImg()).into(mFooterImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used while a download batch runs: stops the interaction timer, blocks setPageData and shows
     * the message view; if the message is already up it stays as it is.
     */
    public void showDownloadView() {
        try {
            MyLog.printNoInteractionTimer("MainActivity: showDownloadView()");
            AppManager.getAppManager().stopUserInteractionDisconnectTimer();
            mDownloadRunning = true;
            displaySingleView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the download state and rebuilds the stored page; with no page stored, the message view
     * remains.
     */
    public void hideDownloadView() {
        try {
            mDownloadRunning = false;
            MyLog.printNoInteractionTimer("MainActivity: hideDownloadView()");
            if (!mDownloadRunning) {
                if (mCurrentPageData != null) {
                    Log.e(TAG, "14 makeUI  ");
                    makeUI(mCurrentPageData);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityVisible() {
        return mActivityVisible;
    }

    /**
     * Changes the message text only while the message view is up; a page on screen is left
     * untouched.
     */
    public void showSingleView(String aMsgStr) {
        try {
            if (mSingleViewDisplaying) {
                TextView msgTextView = (TextView) mRootPercentageLayout.findViewById(mSingleViewTextId);
                if (msgTextView != null) {
                    msgTextView.setText(aMsgStr);
                    AppManager.getAppManager().Applyfont(this, msgTextView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In push notification mode only, clears the guard so the message view is rebuilt even if it
     * is already shown.
     */
    public void showSingleView() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (AppManager.getAppManager().getApiCallType(mContext) == Constant.API_CALL_PUSH_NOTIFICATION_TYPE) {
                        mSingleViewDisplaying = false;
                        displaySingleView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every touch or key restarts the user-interaction timer in AppManager.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MyLog.printNoInteractionTimer("MainActivity: onUserInteraction()");
            AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while a download batch runs; hideDownloadView then rebuilds from mCurrentPageData,
     * so a page passed in during the batch is not the one shown.
     */
    public void setPageData(PageBean aPageData) {
        try {
            Log.e(TAG, "setPageData: " + aPageData.getPageId());
            if (!mDownloadRunning) {
                if (aPageData != null) {
                    mCurrentPageData = aPageData;
                    Log.e(TAG, "1 makeUI ");
                    makeUI(mCurrentPageData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the USB printer service when it exists; otherwise nothing happens.
     */
    public void checkPrinterStatus() {
        try {
            if (UsbPrinterService.isInstanceCreated()) {
                UsbPrinterService.getInstance().checkPrinterStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets any thread show a toast by posting it to the UI thread.
     */
    public void showToast(final String aMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(mContext, aMsg);
            }
        });
    }

    /**
     * Sends the push token on every call. A stored token is reused; otherwise one is taken from
     * FirebaseInstanceId, stored, and then sent.
     */
    private void sendPushTokenToServer() {
        try {
            String regId = AppManager.getAppManager().getFireBaseRegId(mContext);
            if (regId == null) {
                regId = FirebaseInstanceId.getInstance().getToken();
                AppManager.getAppManager().setFireBaseRegId(mContext, regId);
                AppManager.getAppManager().httpRequestForFireBaseRegIdToServer(mContext, regId);
            } else {
                AppManager.getAppManager().httpRequestForFireBaseRegIdToServer(mContext, regId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears device-refresh data, sets the first-time API call flag and restarts the activity in a
     * cleared task. The new instance receives no activity_start_type, so calloncreate reads -1 and
     * shows the message view.
     */
    public void RefreshDeviceMethod() {
        try {
            MyLog.printdebuglogs("RefreshDeviceMethod", "RefreshDeviceMethod****");
            refreshMyDevice();
            AppManager.getAppManager().setFirstTimeApiCall(mContext, true);
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * POSTs device_id to the base url plus /update_refresh? after a refresh. The reply is only
     * parsed as JSON and any failure is logged; nothing else depends on it. Skipped when no device
     * id is stored.
     */
    private void startHttpRequestForUpdateRefresh() {
        final String deviceUserIdStr = AppManager.getAppManager().getDeviceId(mContext);
        if (deviceUserIdStr != null) {
            final String baseURl = AppManager.getAppManager().getBaseUrl(mContext)+"/update_refresh"+"?";
            MyLog.printTestinglogs("UPDATEREFRESH_API_METHOD", "--->  " + baseURl);
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    baseURl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyLog.printTestinglogs("UPDATEREFRESH_API_METHOD", "--->  " + response);
                    try {
                        Gson gson = new GsonBuilder().create();
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
                    } catch (Exception e) {
                        System.out.println("e = " + e);
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("device_id", deviceUserIdStr);
                    MyLog.printTestinglogs("UPDATEREFRESH_API_METHOD", "--->  " + params.toString());
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Shows the socket indicator whatever the notification mode, with the drawable chosen by the
     * socket's current state.
     */
    public void updatesoketStatus() {
        try {
            Boolean b = mSocket.connected();
            MyLog.printTestinglogs("socket b", "updatesoketStatus----> " + b);
            if (b) {
                tv_main_connection_status1.setBackgroundResource(R.drawable.connected);
                tv_main_connection_status1.setVisibility(View.VISIBLE);
            } else {
                tv_main_connection_status1.setBackgroundResource(R.drawable.disconnected);
                tv_main_connection_status1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removesoketStatus() {
        tv_main_connection_status1.setVisibility(View.GONE);
    }

    /**
     * POSTs device_id to the base url plus /isPush and maps the outcome onto the status view: any
     * response means connected, NoConnectionError means disconnected, and ServerError or any other
     * error, timeouts included, means server disconnected. Timeout and retry count come from
     * Constant.
     */
    private void startHttpRequestForServerConnectionCheck() {
        try {
            final String deviceUserIdStr = AppManager.getAppManager().getDeviceId(mContext);
            if (deviceUserIdStr != null) {
                final String baseURl = AppManager.getAppManager().getBaseUrl(mContext) + "/isPush" + "?";
                MyLog.printTestinglogs("SERVER_CONNECTION_API_METHOD", "--->  " + baseURl);
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        baseURl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.printTestinglogs("SERVER_CONNECTION_API_METHOD", "--->  " + response);
                        updateStatus(Constant.STATUS_CONNECTED_INDEX);
                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Log.e(TAG, "onErrorResponse: " + error.getMessage());
                                if (error instanceof ServerError) {
                                    updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                                } else if (error instanceof NoConnectionError) {
                                    updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                                } else {
                                    updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                                }
                            }
                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("device_id", deviceUserIdStr);
                        MyLog.printTestinglogs("NotificationApi_Method", "--->  " + params.toString());
                        return params;
                    }

                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        Constant.ConeectionCheck_TIMEOUT_MS, Constant.MAX_RETRY_ATTEMPT, 1f));
                AppController.getInstance().addToRequestQueue(stringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first check runs one poll interval after this call, not at once; a new runnable replaces
     * the field on each call.
     */
    private void startHandlerForType1and2() {
        try {
            MyLog.printdebuglogs("startHandlerForType1and2", "startHandlerForType1and2" + AppManager.getAppManager().getPollInterval(mContext));

            mConnectioncheckApiHitRunnable = new ConnectionCheckApiHitRunnable();
            mConnectioncheckApiHandler.postDelayed(mConnectioncheckApiHitRunnable, AppManager.getAppManager().getPollInterval(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending post of the current runnable and drops both references; the Handler is
     * only created in onCreate, so this ends the loop for this instance.
     */
    public void stopHandlerForForType1and2() {
        MyLog.printdebuglogs("stopHandlerForForType1and2", "-->" + DateUtils.getGMTDate());
        try {
            if (mConnectioncheckApiHandler != null) {
                mConnectioncheckApiHandler.removeCallbacks(mConnectioncheckApiHitRunnable);
                mConnectioncheckApiHitRunnable = null;
                mConnectioncheckApiHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run checks the server only in push or local notification mode, but reposts itself in
     * every mode, so a later mode change takes effect on the next interval. The interval is read
     * again on each run.
     */
    class ConnectionCheckApiHitRunnable implements Runnable {
        @Override
        @SuppressLint("LongLogTag")
        public void run() {
            try {
                Log.e(TAG, "ConnectionCheckApiHitRunnable : " + AppManager.getAppManager().getApiCallType(MainActivity.this));
                if (AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_PUSH_NOTIFICATION_TYPE || AppManager.getAppManager().getApiCallType(MainActivity.this) == Constant.API_CALL_LOCAL_NOTIFICATION_TYPE) {
                    startHttpRequestForServerConnectionCheck();
                }
                mConnectioncheckApiHandler.postDelayed(mConnectioncheckApiHitRunnable, AppManager.getAppManager().getPollInterval(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts a download batch. The list is filtered by withinStorageFolders, folders are created,
     * tracking state is reset, the message view is shown and the completion receiver is registered
     * on the application context. Existing files at each destination are deleted, then each entry
     * is enqueued and its id tracked. An empty filtered list shows nothing and registers nothing.
     */
    @SuppressLint("LongLogTag")
    public void startExtraDownload_By_downloadmanager(Context aContext, ArrayList<DownloadBean> extraDownloadList) {
        Log.e(TAG, "startExtraDownload_By_downloadmanager: " + extraDownloadList.size());

        for (int k = 0; k < extraDownloadList.size(); k++) {
            DownloadBean downloadBean = extraDownloadList.get(k);
        }

        try {

            myDownloadList.clear();
            // Entries whose directory or file name has a .. segment are dropped here, and the
            // filtered list is the one tracked and enqueued.
            extraDownloadList = withinStorageFolders(extraDownloadList);
            myDownloadList = extraDownloadList;
            Log.e("robin download size", "extraDownloadList.size()= " + extraDownloadList.size());

            if (extraDownloadList.size() > 0) {

                for (int j = 0; j < extraDownloadList.size(); j++) {
                    String directoryName = extraDownloadList.get(j).getDirectoryName();

                    if (!FileStorage.isDirectoryAvailable(directoryName)) {
                        FileStorage.getInstance().createDirectoryInStorage(directoryName);
                        Log.e("robin create folder ", "folder name= " + directoryName);
                    }
                }

                // Tracking is reset only for a non-empty batch, just before the receiver is
                // registered.
                mMap.clear();
                list.clear();
                showDownloadView();
                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                mContext.getApplicationContext().registerReceiver(ExtraDownload_onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            //delete all file before download new file
            for (int j = 0; j < extraDownloadList.size(); j++) {
                // Deleting the file at each destination first means the path is clear when
                // DownloadManager writes the new download there.
                String myfilename = extraDownloadList.get(j).getFileName();
                String mydirectoryName = extraDownloadList.get(j).getDirectoryName();
                File f = new File(FileStorage.getDictionaryPath(mydirectoryName) + "/" + myfilename);
                Log.e("", "robin file exit or not mydirectoryName= " + mydirectoryName + "/" + myfilename + " f.exists()= " + f.exists());
                if (f.exists()) {
                    boolean fileDeleted = f.delete();
                    Log.e("MainActivity", "" + f.getAbsolutePath() + "startExtraDownload_By_downloadmanager   fileDeleted:  " + fileDeleted);
                }
            }


            Log.e(TAG, "startExtraDownload_By_downloadmanager: next for loop start now ---------------->");
            for (int i = 0; i < extraDownloadList.size(); i++) {
                DownloadBean downloadBean = extraDownloadList.get(i);
                if (downloadBean != null) {
                    // Each download goes to the external public directory under the entry's
                    // directory name, is not allowed over roaming, and is listed in the Downloads
                    // UI.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadBean.getDownloadUrl()));
                    request.setAllowedOverRoaming(false);

                    String filename = downloadBean.getFileName();
                    Log.e(MyTAG, i + "onReceive: " + filename);

                    request.setVisibleInDownloadsUi(true);

                    String directoryName = downloadBean.getDirectoryName();
                    if (!FileStorage.isDirectoryAvailable(directoryName)) {
                        FileStorage.getInstance().createDirectoryInStorage(directoryName);
                    }
                    Log.e("", "download directoryName robin= " + directoryName);
                    Log.e("", "Sdcard_directoryname= " + directoryName + " filename= " + filename);
                    request.setDestinationInExternalPublicDir("/" + directoryName, filename);

                    // enqueue returns the id that the completion broadcast later carries; it is
                    // recorded as false in mMap and added to list.
                    refid = downloadManager.enqueue(request);

                    mMap.put("" + refid, false);
                    Log.e(MyTAG, "Add mMap values>>" + mMap.toString());
                }

                Log.e(MyTAG, "refid------->" + refid);
                list.add(refid);
            }
        } catch (Exception e) {
            Log.e("", "55 robin download on complete= " + e);
            e.printStackTrace();
        }
    }

    /**
     * Keeps null entries and entries whose directory and file names both lack a .. segment,
     * logging the rest. Example: menu/../x is dropped, while a..b is kept, since only a whole
     * segment equal to .. counts.
     */
    private static ArrayList<DownloadBean> withinStorageFolders(ArrayList<DownloadBean> beans) {
        ArrayList<DownloadBean> accepted = new ArrayList<>();
        for (DownloadBean bean : beans) {
            if (bean == null || (hasNoParentSegment(bean.getDirectoryName()) && hasNoParentSegment(bean.getFileName()))) {
                accepted.add(bean);
            } else {
                Log.e(TAG, "download entry skipped: " + bean.getDirectoryName() + "/" + bean.getFileName());
            }
        }
        return accepted;
    }

    /**
     * Splits on forward or back slash; null counts as having no such segment. img\..\x returns
     * false, img/x returns true.
     */
    private static boolean hasNoParentSegment(String name) {
        if (name == null) {
            return true;
        }
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives every DownloadManager completion while registered, not only this batch's. For a
     * tracked id it queries the download row; it then marks the id done in mMap and removes it
     * from list, and when list becomes empty it rebuilds the page and unregisters itself.
     */
    BroadcastReceiver ExtraDownload_onComplete = new BroadcastReceiver() {
        public void onReceive(final Context ctxt, Intent intent) {

            try {
                Log.e("" + MyTAG, "onComplete onReceive: ");
                // -1 when the broadcast carries no id; such an id matches nothing in list.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                //Check All files download success or fail...............
                try {
                    Long f = referenceId;

                    int index = list.indexOf(f);

                    if (myDownloadList.size() > 0) {
                        if (index >= 0) {
                            Check_file_Status(referenceId, myDownloadList.get(index).getFileName());
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                mMap.put("" + referenceId, true);
                Log.e(MyTAG, "onReceive: mMap size >>" + mMap.size());
                Log.e(MyTAG, "onReceive: mMap values>>" + mMap.toString());
                Log.e(MyTAG, "onReceive: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + list.size());
                Log.e(MyTAG, "onReceive: list size >>" + list.size());
                // Long.valueOf makes this remove the element equal to the id rather than treat the
                // value as an index.
                list.remove(Long.valueOf(referenceId));
                if (list.isEmpty()) {
                    Log.e("" + MyTAG, "All file download complete " + referenceId);
                    Log.e("" + MyTAG, "onReceive: if");
                    hideDownloadView();
                    try {
                        ctxt.getApplicationContext().unregisterReceiver(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("", "11 robin download on complete= " + e);
                    }
                }
            } catch (Exception e) {
                Log.e("", "00 robin download on complete= " + e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Looks up the single DownloadManager row for the id and hands it on when it exists; a row
     * that is gone gives an empty cursor and nothing is read.
     */
    private void Check_file_Status(long Image_DownloadId, String path) {
        try {
            DownloadManager.Query ImageDownloadQuery = new DownloadManager.Query();
            //set the query filter to our previously Enqueued download
            ImageDownloadQuery.setFilterById(Image_DownloadId);
            //Query the download manager about downloads that have been requested.
            Cursor cursor = downloadManager.query(ImageDownloadQuery);
            if (cursor.moveToFirst()) {
                DownloadStatus(cursor, Image_DownloadId, path);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("", "33 robin download on complete= " + e);
            e.printStackTrace();
        }
    }

    private void DownloadStatus(Cursor cursor, long DownloadId, String path) {
        try {
            //column for download  status
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);
            //column for reason code if the download failed or paused
            int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
            int reason = cursor.getInt(columnReason);
            //get the download filename
            int filenameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
            String filename = cursor.getString(filenameIndex);

            //Check file download success or failed.....................

            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;

                case DownloadManager.STATUS_SUCCESSFUL: {
                    String reasonText = "Filename:\n" + filename;
                    break;
                }

                case DownloadManager.STATUS_FAILED:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "44 robin download on complete= " + e);
        }
    }

    @Override
    public void success(String url) {
        Log.e(TAG, "success: >>" + url);
    }

    @Override
    public void failure(String url) {
        Log.e(TAG, "failure: >>" + url);
    }
}
