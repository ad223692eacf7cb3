/*
 * Runs a fixed startup sequence. onCreate makes one centred TextView the whole screen, then either
 * asks for storage access or goes straight to registerDevice; the permission callback rejoins the
 * same path. registerDevice either opens MainActivity at once or starts the Volley request, whose
 * callbacks either open MainActivity or only change the text. mContext and mTvMessage are set in
 * onCreate before anything reads them.
 */
package com.elravia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elravia.bean.StatusResponse;
import com.elravia.utility.AppController;
import com.elravia.utility.StorageUtils;
import com.elravia.utility.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher. It asks for the storage permissions, stores the device's MAC address, verifies
 * the device once against the verification server and then opens MainActivity. Only a success
 * answer of that server marks the device verified; otherwise its message stays on screen.
 */
public class RegisterActivity extends AppCompatActivity {
    private static final String TAG = "RegisterActivity";
    private Context mContext;
    private TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTvMessage = new TextView(mContext);
        mTvMessage.setGravity(Gravity.CENTER);
        setContentView(mTvMessage);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only the write permission is checked; when it is missing, both are requested together
        // and the flow waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, Constant.PERMISSION_REQUEST_FOR_SPLASH);
        } else {
            registerDevice();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored; for this one registration continues whatever the user
        // chose in the dialog.
        if (requestCode == Constant.PERMISSION_REQUEST_FOR_SPLASH) {
            registerDevice();
        }
    }

    private void registerDevice() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        // Saved under mac_Address before the verified check, so the value is stored on each
        // launch, including when verification is skipped.
        StorageUtils.putPref(mContext, "mac_Address", macAddress);
        // Either the bypass flag or a stored verified state skips the server round trip; once a
        // success answer has been stored, later launches take this branch.
        if (Constant.REGISTER_BY_PASS_CONDITION || AppManager.getAppManager().isDeviceVerified(mContext)) {
            openMainActivity();
        } else {
            httpRequestForVerifyDevice(macAddress);
        }
    }

    /**
     * Posts the app id and the MAC address to REGISTER_API_URL_STR. The answer's status_code 1
     * verifies the device.
     */
    private void httpRequestForVerifyDevice(final String aMacAddress) {
        mTvMessage.setText("Verifying device...");
        StringRequest mStrRequest = new StringRequest(Request.Method.POST, Constant.REGISTER_API_URL_STR,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // An empty body makes Gson return null and malformed JSON throws; both
                            // end in the catch below with the generic failure text.
                            StatusResponse responseObj = new Gson().fromJson(response, StatusResponse.class);
                            if (Utils.isStatusSuccess(responseObj.getStatus())) {
                                // The verified flag is stored before leaving, which is what lets
                                // registerDevice skip the server on the next launch.
                                AppManager.getAppManager().setDeviceVerified(mContext, true);
                                openMainActivity();
                            } else {
                                // A refusal shows the server's own message and stays on this
                                // screen; nothing retries.
                                mTvMessage.setText(responseObj.getMsg());
                            }
                        } catch (Exception aEx) {
                            mTvMessage.setText("Device verification failed");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mTvMessage.setText("Device verification server not reachable");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "" + Constant.APP_ID);
                // String concatenation turns a null MAC address into the text "null" rather than
                // dropping the parameter.
                params.put("mac_address", "" + aMacAddress);
                return params;
            }
        };
        // Timeout 2500 ms, 3 retries, multiplier 1: Volley adds timeout times multiplier after
        // each failure, so the four attempts wait 2500, 5000, 10000 and 20000 ms.
        mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1f));
        AppController.getInstance().addToRequestQueue(mStrRequest, TAG);
    }

    private void openMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
