/*
 * Shows a settings page where the operator edits the device id, server URL and socket server URL,
 * sees the app version and MAC address, and can open the Android system settings. The three fields
 * never take typed input. Tapping one opens KeyboardActivity with that field's id, and
 * onActivityResult writes the returned text back into the matching field. Submit checks the
 * values, compares them with AppManager's stored ones, then finishes and hands the result intent
 * to AppManager.hasChangeSetting. Opening system settings starts a timed callback that force-stops
 * the settings app through a root shell and closes this page.
 */
package com.elravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elravia.utility.Utils;

import java.io.DataOutputStream;
import java.io.IOException;

public class SettingActivity extends AppCompatActivity {

    /**
     * Socket server URL field, filled and edited the same way as mEtServerUrl.
     */
    private EditText et_socket_setting_device_server_url;
    private Context mContext;
    private EditText mEtServerUrl;
    private EditText mEtDeviceId;
    private Handler mSettingTimeOutHandler;
    /**
     * Posted by startSettingTimeoutTimer on the main-thread handler. Once the configured interval
     * passes, it writes shell commands to a root process's standard input, then calls
     * stopSettingTimeoutTimer, which clears any further pending posts and finishes the activity.
     */
    private Runnable mSettingTimeOutCallback = new Runnable() {
        @Override
        public void run() {
            if (mSettingTimeOutCallback != null) {
                try {
                    Log.i("Setting:", "run()");
                    // Each command ends in a newline and is flushed at once, so the shell receives
                    // it as its own line.
                    Process su = Runtime.getRuntime().exec("su");
                    DataOutputStream outputStream = new DataOutputStream(su.getOutputStream());
                    outputStream.writeBytes("adb shell\n");
                    outputStream.flush();
                    outputStream.writeBytes("am force-stop com.android.settings\n");
                    outputStream.flush();
                    // Closing the input lets the shell exit once it has run the commands.
                    outputStream.close();
                } catch (IOException e) {
                    Log.i("Setting: ASService", "exception" + e);
                }
                // This call sits outside the try, so the page closes even when starting su throws
                // an IOException, for example on a device without su.
                stopSettingTimeoutTimer();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide the status bar
        setFullScreen();
        //hide the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_setting);
        // mContext must be set before setPageOrientation and initSetting, because both pass it to
        // AppManager.
        mContext = this;
        // The handler is created here, so it exists before the system-settings button can start
        // the timeout.
        mSettingTimeOutHandler = new Handler();
        setPageOrientation();
        initSetting();
    }

    private void initSetting() {
        //init device id field
        mEtDeviceId = (EditText) findViewById(R.id.tv_setting_device_id);
        // TYPE_NULL keeps the soft keyboard from opening, so the text changes only through
        // KeyboardActivity's result.
        mEtDeviceId.setInputType(InputType.TYPE_NULL);
        String deviceIdStr = AppManager.getAppManager().getDeviceId(mContext);
        if (mEtDeviceId != null) {
            mEtDeviceId.setText(deviceIdStr);
        }
        mEtDeviceId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goSettingIntent = new Intent(mContext, KeyboardActivity.class);
                // All three fields use the same request code, so this view id is the only thing
                // onActivityResult can use to tell which field the result belongs to.
                goSettingIntent.putExtra("view_id", mEtDeviceId.getId());
                goSettingIntent.putExtra("text_title", getString(R.string.SettingDeviceIdLabel));
                // The device id gets the numeric keyboard, while both URL fields use the
                // alphanumeric one.
                goSettingIntent.putExtra("keyboard_type_id", Constant.NUMERIC_KEYBOARD);
                goSettingIntent.putExtra("default_value", mEtDeviceId.getText().toString().trim());
                goSettingIntent.putExtra("differ_key", "0");
                goSettingIntent.putExtra("max_char_key", "0");
                goSettingIntent.putExtra("min_char_key", "0");
                startActivityForResult(goSettingIntent, Constant.REQUEST_CODE_ACTIVITY_SETTING_EDIT_TEXT);
            }
        });

        //Init server url field
        mEtServerUrl = (EditText) findViewById(R.id.et_setting_device_server_url);
        mEtServerUrl.setInputType(InputType.TYPE_NULL);
        String serverUrlStr = AppManager.getAppManager().getBaseUrl_setting(mContext);
        // The stored URL is shown only when there is one; otherwise the field keeps its layout
        // text.
        if (serverUrlStr != null) {
            mEtServerUrl.setText(serverUrlStr);
        }
        mEtServerUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goSettingIntent = new Intent(mContext, KeyboardActivity.class);
                goSettingIntent.putExtra("view_id", mEtServerUrl.getId());
                goSettingIntent.putExtra("text_title", getString(R.string.SettingServerUrlHint));
                goSettingIntent.putExtra("keyboard_type_id", Constant.ALPHANUMERIC_KEYBOARD);
                goSettingIntent.putExtra("default_value", mEtServerUrl.getText().toString().trim());
                goSettingIntent.putExtra("differ_key", "0");
                goSettingIntent.putExtra("max_char_key", "0");
                goSettingIntent.putExtra("min_char_key", "0");
                startActivityForResult(goSettingIntent, Constant.REQUEST_CODE_ACTIVITY_SETTING_EDIT_TEXT);
            }
        });
//        For socket Url

        et_socket_setting_device_server_url = (EditText) findViewById(R.id.et_socket_setting_device_server_url);
        et_socket_setting_device_server_url.setInputType(InputType.TYPE_NULL);
        String socketserverUrlStr = AppManager.getAppManager().getSocketBaseUrl(mContext);

        if (socketserverUrlStr != null) {

            et_socket_setting_device_server_url.setText(socketserverUrlStr);
        }

        et_socket_setting_device_server_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goSettingIntent = new Intent(mContext, KeyboardActivity.class);
                goSettingIntent.putExtra("view_id", et_socket_setting_device_server_url.getId());
                goSettingIntent.putExtra("text_title", getString(R.string.SocketSettingServerUrlHint));
                goSettingIntent.putExtra("keyboard_type_id", Constant.ALPHANUMERIC_KEYBOARD);
                goSettingIntent.putExtra("default_value", et_socket_setting_device_server_url.getText().toString().trim());
                goSettingIntent.putExtra("differ_key", "0");
                goSettingIntent.putExtra("max_char_key", "0");
                goSettingIntent.putExtra("min_char_key", "0");
                startActivityForResult(goSettingIntent, Constant.REQUEST_CODE_ACTIVITY_SETTING_EDIT_TEXT);
            }
        });


        //Init Cancel button to close the setting page
        Button dialogCancelBtn = (Button) findViewById(R.id.btn_setting_cancel);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // Cancel returns RESULT_CANCELED with an empty intent and saves nothing.
                SettingActivity.this.setResult(Activity.RESULT_CANCELED, returnIntent);
                SettingActivity.this.finish();
            }
        });
        //Init Submit button to send back device id and server url
        Button dialogSubmitBtn = (Button) findViewById(R.id.btn_setting_submit);
        dialogSubmitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Values are trimmed, so surrounding spaces neither pass the empty checks nor
                // count as a change.
                String deviceId = mEtDeviceId.getText().toString().trim();
                String serverUrl = mEtServerUrl.getText().toString().trim();
                String socketserverUrl = et_socket_setting_device_server_url.getText().toString().trim();


                Log.e("Setting Activity", "dialogSubmitBtn--> " + socketserverUrl);
                // The device id is checked first, so if both are empty only its toast appears. The
                // socket URL may be left empty.
                if (deviceId.isEmpty()) {
                    Utils.showToast(mContext, getString(R.string.EmptyDeviceIdMsg));
                } else if (serverUrl.isEmpty()) {
                    Utils.showToast(mContext, getString(R.string.EmptyServerUrlMsg));
                } else {

                    //Check serverUrl or deviceID is really changed
                    String curDeviceId = AppManager.getAppManager().getDeviceId(mContext);
                    String curBaseUrl = AppManager.getAppManager().getBaseUrl_setting(mContext);
                    String oldsocketBaseUrl = AppManager.getAppManager().getSocketBaseUrl(mContext);
                    Log.e("Setting Activity", "oldsocketBaseUrl--> " + oldsocketBaseUrl);
                    // Becomes true if any of the three values differs from the stored one. For
                    // example, the same device id and server URL with a new socket URL still sets
                    // it true.
                    boolean valueChanged = false;
                    if (!deviceId.equals(curDeviceId)) {
                        valueChanged = true;
                    }
                    if (!serverUrl.equals(curBaseUrl)) {
                        valueChanged = true;
                    }
                    if (!oldsocketBaseUrl.equals(socketserverUrl)) {
                        valueChanged = true;
                    }

                    // A log-send request starts only when at least one value changed.
                    if (valueChanged) {
                        Log.i("SEND LOG:", "Start Log");
                        AppManager.getAppManager().startRequestForSendLogs(mContext);
                    }

                    // The result is not passed through setResult. This intent goes straight to
                    // AppManager.hasChangeSetting under REQUEST_CODE_ACTIVITY_SETTING with
                    // RESULT_OK, carrying the change flag and all three values.
                    Intent intent = new Intent();
                    intent.putExtra("setting_action", valueChanged);
                    intent.putExtra("base_url", serverUrl);
                    intent.putExtra("socketbase_url", socketserverUrl);
                    intent.putExtra("device_id", deviceId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    // finish() only schedules the teardown, so the hasChangeSetting call on the
                    // next line still runs.
                    SettingActivity.this.finish();
                    AppManager.getAppManager().hasChangeSetting(Constant.REQUEST_CODE_ACTIVITY_SETTING, Activity.RESULT_OK, intent);
                }
            }
        });

        //Init System Setting button to open the system settings page
        Button dialogSystemSettingBtn = (Button) findViewById(R.id.btn_setting_system_setting);
        dialogSystemSettingBtn.setInputType(InputType.TYPE_NULL);
        dialogSystemSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timer starts before the settings screen opens. This activity stays paused
                // behind it, and the main-thread post still fires. Tapping again posts the same
                // runnable again, and the first run removes any remaining posts.
                startSettingTimeoutTimer();
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
        //Init Current app version text view
        TextView curVersionTv = (TextView) findViewById(R.id.tv_app_cur_version);

        //Init Mac Address text view
        TextView MacAddressTv = (TextView) findViewById(R.id.tv_app_macaddress);

        String mAndroidMacId = AppManager.getAppManager().getDeviceMacAddress(this);

        // Joining with an empty string turns a null result into the text "null" rather than
        // throwing.
        MacAddressTv.setText("" + mAndroidMacId);

        PackageInfo pInfo = null;
        try {
            // Looks up this app's own package. If the lookup fails, pInfo stays null and the
            // version view keeps its layout text.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            int versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;
            // For example, versionCode 12 and versionName "1.2" give "Version:  code 12 name
            // :1.2".
            String strVesion = "Version:  code " + versionCode + " name :" + versionName;
            curVersionTv.setText(strVesion);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the keyboard are applied, so cancelling it leaves the field
        // unchanged.
        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_SETTING_EDIT_TEXT && resultCode == Activity.RESULT_OK) {
            int viewID = data.getExtras().getInt("view_id");
            // getInt returns 0 when the extra is missing, and such results are ignored.
            if (viewID != 0) {
                String value = data.getExtras().getString("edit_text_result");
                // The checks are separate, but the three ids differ, so at most one field is
                // updated.
                if (viewID == mEtDeviceId.getId()) {
                    mEtDeviceId.setText(value);
                }
                if (viewID == mEtServerUrl.getId()) {
                    mEtServerUrl.setText(value);
                }
                if (viewID == et_socket_setting_device_server_url.getId()) {
                    et_socket_setting_device_server_url.setText(value);
                }
            }
        }
    }

    /**
     * Keeps the screen on and hides the status and navigation bars. With sticky immersive mode, a
     * swipe shows the bars only briefly. The method runs in both onCreate and onResume, so the
     * bars are hidden again when returning from the keyboard or system settings.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }

    @Override
    protected void onResume() {
        // Marks the app as away from its first screen and starts AppManager's inactivity timer.
        // Exceptions are only printed, so super.onResume still runs; it is called last here.
        try {
            setFullScreen();
            AppManager.getAppManager().setIsOnFirstScreen(false);
            MyLog.printNoInteractionTimer("SettingActivity: onResume()");
            AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MyLog.printNoInteractionTimer("SettingActivity: onPause()");
            // Stops the inactivity timer while another activity, such as the keyboard or system
            // settings, is on top. onResume starts it again.
            AppManager.getAppManager().stopUserInteractionDisconnectTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            MyLog.printNoInteractionTimer("SettingActivity: onDestroy()");
            // A page closed before the timeout does not run the timeout afterwards.
            mSettingTimeOutHandler.removeCallbacks(mSettingTimeOutCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MyLog.printNoInteractionTimer("SettingActivity: onUserInteraction()");
            // Each touch or key press restarts AppManager's inactivity countdown.
            AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSettingTimeoutTimer() {
        if (mSettingTimeOutHandler != null) {
            Log.i("Setting:", "startSettingTimeoutTimer()");
            // The delay comes from AppManager for this context.
            mSettingTimeOutHandler.postDelayed(mSettingTimeOutCallback, AppManager.getAppManager().getSettingTimeoutInterval(mContext));
        }
    }

    /**
     * Called from the timeout runnable. It clears pending posts and closes this page, but only
     * when the handler exists.
     */
    private void stopSettingTimeoutTimer() {
        if (mSettingTimeOutHandler != null) {
            Log.i("Setting:", "stopSettingTimeoutTimer()");
            mSettingTimeOutHandler.removeCallbacks(mSettingTimeOutCallback);
            finish();
        }
    }

    public void setPageOrientation() {
        // Only the stored portrait and landscape indexes change the requested orientation. Any
        // other value leaves it as it was.
        int orientation = AppManager.getAppManager().getMenuOrientation(mContext);
        if (orientation == Constant.MENU_SCREEN_ORIENTATION_PORTRAIT_INDEX) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientation == Constant.MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
