/*
 * Shows a server-defined popup, built from a parcelable bean in the launching intent, as a
 * full-screen activity with a title, an HTML message, an optional feedback field and one button
 * per comma-separated label. A button tap checks connectivity, builds a "label$feedback" string,
 * queues a POST of it with the device and menu ids to the "/send_popup_data" endpoint through the
 * shared Volley queue, and finishes the activity. A "<S>" button on a dialog flagged as a splash
 * also opens SplashMessageActivity with the bean's splash data. Feedback text comes back from a
 * separate keyboard activity, a close broadcast finishes the popup from elsewhere, and the
 * lifecycle callbacks drive the app's user-interaction disconnect timer.
 */
package com.elravia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elravia.bean.SpecialDialogBean;
import com.elravia.bean.SplashMessageBean;
import com.elravia.bean.StatusResponse;
import com.elravia.utility.AppController;
import com.elravia.utility.DateUtils;
import com.elravia.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class SpecialMessageActivity extends AppCompatActivity {
    private static final String TAG="SpecialMessageActivity";
    private Context mContext;
    /**
     * Layout around the feedback field; it gets the same bottom padding as the message layout.
     */
    private LinearLayout et_popup_lout;
    /**
     * Stays null when the intent has no extras, in which case initUI builds no content and no
     * buttons are added.
     */
    private SpecialDialogBean mSpecialDialogBean;
    private LinearLayout mLlMain;
    private TextView mTvTitle, mTvMessage;
    private EditText mEtFeedBacks;
    /**
     * Menu id from the intent, -1 when absent; it is sent as "menu_id" and passed on to the splash
     * activity.
     */
    private int mMenuId;
    private LinearLayout popup_msg_lout;
    /**
     * Set only when the dialog's splash flag is 1, so it is null for any other dialog.
     */
    private SplashMessageBean mSplashMsgBean;
    private IntentFilter mCloseIntentFilter;
    /**
     * Created in onCreate on the main thread; it posts the runnable that opens the splash
     * activity.
     */
    private Handler mSplashMsgHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the window feature request requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullScreen();
        Log.e(TAG, "getIsSplash-------->");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setContentView(R.layout.activity_special_message);
        mCloseIntentFilter = new IntentFilter();
        mCloseIntentFilter.addAction("Menuapp.popup.close");
        // Only broadcasts with the close action from senders holding the named permission reach
        // the receiver; it is unregistered in onDestroy.
        registerReceiver(mCloseReceiver, mCloseIntentFilter, Manifest.permission.BROADCAST, null);
        mContext = this;
        mSplashMsgHandler=new Handler();
        // Touches outside the window do not dismiss the popup, so a button tap or a close
        // broadcast is needed to end it.
        setFinishOnTouchOutside(false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mSpecialDialogBean = getIntent().getParcelableExtra("special_msg_bean");
            mMenuId = getIntent().getIntExtra("activity_menu_id", -1);
        }

        if (mSpecialDialogBean != null) {
            Log.e(TAG, "getIsSplash-------->"+mSpecialDialogBean.getIsSplash());
            if (mSpecialDialogBean.getIsSplash() == 1) {
                mSplashMsgBean=mSpecialDialogBean.getSplashMsgData();
            }
        }

        // Runs last because it reads mContext and the bean set above.
        initUI();
    }

    /**
     * Finds the views, converts the bottom padding to pixels and fills the UI for the default or
     * input dialog type; any exception is only printed, which can leave a partly built dialog.
     */
    private void initUI() {
        try {

                AppManager.getAppManager().setIsOnFirstScreen(false);

                popup_msg_lout = (LinearLayout) findViewById(R.id.popup_msg_lout);
                et_popup_lout = (LinearLayout) findViewById(R.id.et_popup_lout);
                mLlMain = (LinearLayout) findViewById(R.id.ll_special_popup_main);
                mTvTitle = (TextView) findViewById(R.id.tv_special_popup_title);
                mTvMessage = (TextView) findViewById(R.id.tv_special_popup_msg);
                mEtFeedBacks = (EditText) findViewById(R.id.et_special_dialog);
                // TYPE_NULL keeps the soft keyboard away; text is entered only through
                // KeyboardActivity.
                mEtFeedBacks.setInputType(InputType.TYPE_NULL);

                paddingbtm = AppManager.getAppManager().get_BOTTOM_PADDING(mContext);
                // A zero padding from the app manager falls back to 10 dp.
                if (paddingbtm == 0) {
                    paddingbtm = 10;
                }
                final float density = getResources().getDisplayMetrics().density;
                // Converts dp to pixels, for example 10 dp at density 2.0 gives 20 px; the cast
                // truncates any fraction.
                paddingPixel = (int) (paddingbtm * density);

                if (mSpecialDialogBean != null) {
                    // The default type shows title, message and buttons, with the feedback field
                    // left as it is in the layout.
                    if (mSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_DEFAULT_POPUP_TYPE) {
                        popup_msg_lout.setPadding(0, 0, 0, paddingPixel);
                        et_popup_lout.setPadding(0, 0, 0, paddingPixel);

                        if (mSpecialDialogBean.getDialogTitle() != null && !mSpecialDialogBean.getDialogTitle().equals("")) {
                            setTextViewGravity(mSpecialDialogBean.getTextAlignIndex(), mTvTitle);
                            mTvTitle.setText(mSpecialDialogBean.getDialogTitle());
                            AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, mTvTitle);
                        }
                        // The message is set only when it is non-empty.
                        if (mSpecialDialogBean.getDialogMsg() != null && !mSpecialDialogBean.getDialogMsg().equals("")) {
                            setTextViewGravity(mSpecialDialogBean.getTextAlignIndex(), mTvMessage);
                            mTvMessage.setText(Html.fromHtml(mSpecialDialogBean.getDialogMsg()));
                            AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, mTvMessage);
                        }
                        // Labels are comma separated, so "Yes,<S>No" gives two buttons; a null
                        // popup data string throws here and the outer catch leaves the dialog
                        // without buttons.
                        String[] popupData = mSpecialDialogBean.getPopupData().split(",");
                        addButtons(popupData);
                    }

                    // The input type adds a visible feedback field whose text is sent with the
                    // chosen button label.
                    if (mSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_INPUT_TYPE_POPUP) {
                        popup_msg_lout.setPadding(0, 0, 0, paddingPixel);
                        et_popup_lout.setPadding(0, 0, 0, paddingPixel);

                        if (mSpecialDialogBean.getDialogTitle() != null && !mSpecialDialogBean.getDialogTitle().equals("")) {
                            setTextViewGravity(mSpecialDialogBean.getTextAlignIndex(), mTvTitle);
                            mTvTitle.setText(mSpecialDialogBean.getDialogTitle());
                            AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, mTvTitle);
                        }
                        if (mSpecialDialogBean.getDialogMsg() != null && !mSpecialDialogBean.getDialogMsg().equals("")) {
                            setTextViewGravity(mSpecialDialogBean.getTextAlignIndex(), mTvMessage);
                            mTvMessage.setText(Html.fromHtml(mSpecialDialogBean.getDialogMsg()));
                            AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, mTvMessage);
                        }
                        // Starts empty; handleButtonClick sends an empty field as the text "null".
                        mEtFeedBacks.setText("");
                        mEtFeedBacks.setVisibility(View.VISIBLE);
                        // Tapping the field opens KeyboardActivity; the entered text comes back in
                        // onActivityResult.
                        mEtFeedBacks.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View aView) {
                                final Intent i = new Intent(mContext, KeyboardActivity.class);
                                // The field's id travels with the request so onActivityResult can
                                // match the result to this field.
                                i.putExtra("view_id", mEtFeedBacks.getId());

                                i.putExtra("text_title",  "Your Feedback for us");
                                i.putExtra("keyboard_type_id",  Constant.ALPHANUMERIC_KEYBOARD);
                                // The current text is passed in so the keyboard opens with it
                                // already filled in.
                                i.putExtra("default_value",  mEtFeedBacks.getText().toString().trim());
                                i.putExtra("differ_key",  "0");
                                i.putExtra("max_char_key",  "0");
                                i.putExtra("min_char_key",  "0");

                                startActivityForResult(i, Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT);
                            }
                        });
                        String[] popupData = mSpecialDialogBean.getPopupData().split(",");
                        addButtons(popupData);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }

    }

    /**
     * Adds one button per label to mLlMain, all sharing one layout params object with 20 px side
     * margins, a 10 px top margin and a paddingPixel bottom margin, so it must run after initUI
     * has computed paddingPixel. Only Resources.NotFoundException is caught here; anything else
     * reaches the catch in initUI.
     */
    private void addButtons(String[] aList) {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(20, 10, 20, paddingPixel);

            for (int i = 0; i < aList.length; i++) {
            // Labels are trimmed, so " No" shows as "No"; an empty label between two commas still
            // yields a blank button, while trailing empty entries are already dropped by
            // String.split.
            String strTxt = aList[i].trim();
            final Button button = new Button(mContext);
            button.setLayoutParams(param);
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // A generated id keeps each dynamic button's id unique among the views.
            button.setId(View.generateViewId());
            setBorderAndBgColor(button, 10);
            button.setTextColor(getResources().getColor(R.color.colorWhite));
            button.setAllCaps(false);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

            // A "<S>" prefix marks a button that opens the splash message after sending
            if (strTxt.startsWith("<S>")) {
                // Drops the three-character prefix, so "<S>Continue" shows "Continue"; the label
                // sent by handleButtonClick is this stripped text.
                button.setText(strTxt.substring(3));
                AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isConnectingToInternet(mContext)) {
                            handleButtonClick("" + button.getText());
                            // The request above is only queued, so finishing here does not wait
                            // for the server's answer.
                            finish();
                            Log.e(TAG, "getIsSplash 22-------->" + mSpecialDialogBean.getIsSplash());
                            // The splash opens only when the flag is 1, which is also the only
                            // case where mSplashMsgBean was set.
                            if (mSpecialDialogBean.getIsSplash() == 1) {
                                startSplashMsgTimer();
                            }
                        } else {
                            // Offline, the tap only shows a toast and marks the status
                            // disconnected; the dialog stays open for another try.
                            Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                            AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                        }
                    }
                });
            } else {
                button.setText(strTxt);
                AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isConnectingToInternet(mContext)) {
                            handleButtonClick("" + button.getText());
                            finish();
                        } else {
                            Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                            AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                        }
                    }
                });
            }

            // Buttons are appended after whatever mLlMain already holds, in the order of the
            // labels.
            mLlMain.addView(button);
        }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the value sent as "feedback_message": the label, a "$", then the feedback for the
     * input type. For example, "OK" on a default dialog gives "OK$", "Send" with "great" typed
     * gives "Send$great", and "Send" with an empty field gives "Send$null".
     */
    private void handleButtonClick(String aButtonClick) {
        try {
            String popupData = aButtonClick + "$";
            if (mSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_DEFAULT_POPUP_TYPE) {
                popupData = popupData + "";
            }
            if (mSpecialDialogBean.getDialogTypeId() == Constant.DIALOG_INPUT_TYPE_POPUP) {
                // The empty test uses the untrimmed text, so a field holding only spaces passes it
                // and is sent as "Send$" after the trim below.
                if (mEtFeedBacks.getText().toString().isEmpty()) {
                    popupData = popupData + "null";
                } else {
                    popupData = popupData + mEtFeedBacks.getText().toString().trim();
                }
            }

        httpRequestForSendSpecialMsg(popupData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a POST of the popup answer; connectivity is checked again, and nothing is sent when
     * the device id or base URL is null. The form fields are only built when Volley calls
     * getParams while sending.
     */
    private void httpRequestForSendSpecialMsg(final String aPopupData) {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                final String deviceId = AppManager.getAppManager().getDeviceId(mContext);

                String baseURl = AppManager.getAppManager().getBaseUrl(mContext);
                if (deviceId != null && baseURl != null) {
                    // The endpoint path is appended to a freshly read base URL.
                    baseURl = AppManager.getAppManager().getBaseUrl(mContext) + "/send_popup_data";

                    StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseURl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        JsonParser jsonParser = new JsonParser();
                                        MyLog.printSpecialMsg(response);
                                        // The response body must be a JSON object; other text
                                        // throws and is only logged by the catch below.
                                        JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
                                        StatusResponse responseObj = gson.fromJson(jsonResp, StatusResponse.class);

                                        if (responseObj != null) {
                                            // The parsed status is passed to
                                            // Utils.isStatusSuccess; nothing else in this activity
                                            // reacts to the response.
                                            Utils.isStatusSuccess(responseObj.getStatus());
                                        }
                                    } catch (Exception aEx) {
                                        MyLog.printSpecialMsg("Special Dialog popup get data = " + aEx);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A NoConnectionError marks the device disconnected; any other
                                    // Volley error marks the server disconnected.
                                    finish();
                                    if (error instanceof NoConnectionError) {
                                        AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                                    } else {
                                        AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                                    }
                                    MyLog.printSpecialMsg("Special Dialog popup onErrorResponse = " + error.getMessage());
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("device_id", deviceId);
                            params.put("feedback_message", aPopupData);
                            params.put("answered_at", "" + DateUtils.getCurTimeInMillis());
                            params.put("res_txt", mSpecialDialogBean.getResText());
                            params.put("menu_id", "" + mMenuId);
                            params.put("button_id", "null");

                            return params;
                        }
                    };
                    // 2500 ms initial timeout with up to 3 retries, each retry's timeout grown by
                    // Volley's default backoff multiplier.
                    mStrRequest.setRetryPolicy(new DefaultRetryPolicy(
                            2500,
                            3,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // The tag lets requests from this screen be found and cancelled in the shared
                    // queue.
                    AppController.getInstance().addToRequestQueue(mStrRequest, "SpecialMessageActivity");
                }
            } else {
                Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the bean's alignment index: 0 is start, 1 is end, both vertically centred, and 2 or any
     * other value is fully centred; a null view is ignored.
     */
    private void setTextViewGravity(int aAlignmentIndex, TextView aTextView) {
        if (aTextView != null) {
            switch (aAlignmentIndex) {
                case 0:
                    aTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case 1:
                    aTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
                case 2:
                    aTextView.setGravity(Gravity.CENTER);
                    break;
                default:
                    aTextView.setGravity(Gravity.CENTER);
                    break;
            }
        }
    }

    /**
     * Gives the button a rounded background in the default popup colour; below API 16 the older
     * setBackgroundDrawable call is used.
     */
    public void setBorderAndBgColor(Button aButton, float aRadius) {
        try {
            GradientDrawable border = new GradientDrawable();
            border.setColor(getResources().getColor(R.color.colorPopupButtonBgDefault));
            border.setCornerRadius(aRadius);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                aButton.setBackgroundDrawable(border);
            } else {
                aButton.setBackground(border);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the keyboard request are handled; everything else is
        // ignored.
        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT && resultCode == Activity.RESULT_OK) {
            try {
                int editTextViewID = data.getExtras().getInt("view_id");
                // A view id of 0 means the result names no field and is ignored.
                if (editTextViewID != 0) {
                    String value = data.getExtras().getString("edit_text_result");
                    if (editTextViewID == mEtFeedBacks.getId()) {
                        mEtFeedBacks.setText(value);
                        AppManager.getAppManager().Applyfont(SpecialMessageActivity.this, mEtFeedBacks);
                        // Moves the caret to the end of the returned text.
                        Selection.setSelection(mEtFeedBacks.getText(), value.length());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes the popup when the close action broadcast arrives.
     */
    BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MyLog.printdebuglogs("SpecialMessageActivity","BroadcastReceiver");
                finish();
                MyLog.printdebuglogs("SpecialMessageActivity","BroadcastReceiver11111");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * paddingbtm is in dp and paddingPixel in pixels; both are set in initUI and paddingPixel is
     * read again in addButtons.
     */
    private int paddingbtm = 0;
    private int paddingPixel = 0;

    /**
     * Opens SplashMessageActivity with the splash bean and menu id, then removes any further posts
     * of itself from the handler.
     */
    private Runnable mSplashMsgCallback = new Runnable() {

        @Override
        public void run() {
            try {
                if (mSplashMsgCallback != null) {
                    Intent intent = new Intent(mContext, SplashMessageActivity.class);
                    intent.putExtra("splash_bean", mSplashMsgBean);
                    intent.putExtra("activity_menu_id", mMenuId);
                    startActivity(intent);
                    stopSplashMsgTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void startSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                Log.i("SplashMsg:", "startSplashMsgTimer()");
                // A zero delay runs the callback on the next pass of the main looper, after the
                // click handler that called finish has returned.
                mSplashMsgHandler.postDelayed(mSplashMsgCallback, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                Log.i("SplashMsg:", "stopSplashMsgTimer()");
                mSplashMsgHandler.removeCallbacks(mSplashMsgCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setFullScreen();
            MyLog.printNoInteractionTimer("SpecialMessageActivity: onResume()");
            AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MyLog.printNoInteractionTimer("SpecialMessageActivity: onUserInteraction()");
            AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MyLog.printNoInteractionTimer("SpecialMessageActivity: onPause()");
            AppManager.getAppManager().stopUserInteractionDisconnectTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; a failure such as an already
        // unregistered receiver is only printed.
        super.onDestroy();
        MyLog.printNoInteractionTimer("SpecialMessageActivity: onDestroy()");
        try {
            unregisterReceiver(mCloseReceiver);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Keeps the screen on and hides the status and navigation bars in sticky immersive mode, so a
     * swipe shows them only briefly.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
