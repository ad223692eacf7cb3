/*
 * Reads a ButtonBean and a menu id from the starting Intent and builds the dialog from the bean:
 * title, HTML message, alignment, optional fields and two styled buttons. Each field has a
 * generated view id; KeyboardActivity returns the typed text with that id, and onActivityResult
 * writes it into the matching entry of mFields. OK reads the fields in order while it builds the
 * request, then opens the bean's splash message or starts an AppManager timer. The close receiver
 * lives from onCreate to onDestroy, and the inactivity timer runs between onResume and onPause.
 */
package com.elravia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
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
import com.elravia.bean.ButtonBean;
import com.elravia.utility.AppController;
import com.elravia.utility.DateUtils;
import com.elravia.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Popup of a menu button with input type 1 (a message with OK and Cancel) or 2 (the message and up
 * to five labelled fields typed on KeyboardActivity). OK posts the button text and the field
 * values to "/send_popup_data", as a button of input type 0 does, and closes the popup; Cancel and
 * the "Menuapp.popup.close" broadcast close it.
 */
public class PopUpDialogActivity extends AppCompatActivity {
    /**
     * Tag under which this popup's request is queued.
     */
    private static final String TAG = "PopUpDialogActivity";
    private Context mContext;
    private ButtonBean mButtonBean;
    private int mMenuId;
    /**
     * Holds only the fields that were created, in label order from first to fifth. That is the
     * order in which their values are joined into feedback_message.
     */
    private ArrayList<EditText> mFields = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullScreen();
        // The layout must provide the title, message, field container and main container that
        // initUI looks up by id.
        setContentView(R.layout.activity_special_message);
        // Registered with the BROADCAST permission, so only a sender holding that permission can
        // close the popup. The matching unregisterReceiver is in onDestroy.
        registerReceiver(mCloseReceiver, new IntentFilter("Menuapp.popup.close"), Manifest.permission.BROADCAST, null);
        mContext = this;
        // A touch outside the window does not dismiss the popup.
        setFinishOnTouchOutside(false);
        mButtonBean = getIntent().getParcelableExtra("button_bean");
        // Holds -1 when the caller passed no menu id. The value is sent as menu_id and passed on
        // to the splash screen unchanged.
        mMenuId = getIntent().getIntExtra("activity_menu_id", -1);
        initUI();
    }

    private void initUI() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_special_popup_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_special_popup_msg);
        LinearLayout llFields = (LinearLayout) findViewById(R.id.et_popup_lout);
        LinearLayout llMain = (LinearLayout) findViewById(R.id.ll_special_popup_main);
        // Align index 0 gives START, 1 gives END, and any other value, such as 2, gives CENTER.
        // Title and message share the same gravity.
        int gravity = mButtonBean.getTextAlignIndex() == 0 ? Gravity.START
                : mButtonBean.getTextAlignIndex() == 1 ? Gravity.END : Gravity.CENTER;
        tvTitle.setGravity(gravity);
        tvMessage.setGravity(gravity);
        if (mButtonBean.getDialogTitle() != null) {
            tvTitle.setText(mButtonBean.getDialogTitle());
        }
        if (mButtonBean.getDialogMsg() != null) {
            // The message is read as HTML, so tags in it format the text instead of being shown.
            tvMessage.setText(Html.fromHtml(mButtonBean.getDialogMsg()));
        }
        AppManager.getAppManager().Applyfont(mContext, tvTitle);
        AppManager.getAppManager().Applyfont(mContext, tvMessage);
        // Only type 2 gets fields; for any other type mFields stays empty.
        if (mButtonBean.getInputTypeIndex() == 2) {
            addField(llFields, mButtonBean.getDialogFirstLabelText(), mButtonBean.getDialogFirstLabelTextType());
            addField(llFields, mButtonBean.getDialogSecondLabelText(), mButtonBean.getDialogSecondLabelTextType());
            addField(llFields, mButtonBean.getDialogThirdLabelText(), mButtonBean.getDialogThirdLabelTextType());
            addField(llFields, mButtonBean.getDialogFourthLabelText(), mButtonBean.getDialogFourthLabelTextType());
            addField(llFields, mButtonBean.getDialogFifthLabelText(), mButtonBean.getDialogFifthLabelTextType());
        }
        // The bean's bottom padding is in dp and becomes the buttons' bottom margin in pixels: 10
        // at density 2.0 gives 20 px.
        int paddingPixel = (int) (mButtonBean.getmBtnDialogbottomPadding()
                * getResources().getDisplayMetrics().density);
        // An empty or null OK text in the bean falls back to "OK".
        Button okButton = addButton(llMain, mButtonBean.getButtonOkText(), "OK", paddingPixel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection nothing is sent and the popup stays open; it shows a toast
                // and marks the status disconnected.
                if (Utils.isConnectingToInternet(mContext)) {
                    // The field values are read inside this call, before finish closes the popup.
                    httpRequestForSendPopupData();
                    finish();
                    // With a splash, the splash screen gets the bean's splash data and the same
                    // menu id. Otherwise an AppManager timer is started with this context.
                    if (mButtonBean.getIsSplash() == Constant.BUTTON_IS_SPLASH) {
                        Intent intent = new Intent(mContext, SplashMessageActivity.class);
                        intent.putExtra("splash_bean", mButtonBean.getSplashMsgData());
                        intent.putExtra("activity_menu_id", mMenuId);
                        startActivity(intent);
                    } else {
                        AppManager.getAppManager().startUserInteractionDisconnectTimer_shyam(mContext);
                    }
                } else {
                    Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                    AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                }
            }
        });
        Button cancelButton = addButton(llMain, mButtonBean.getButtonCancelText(), "Cancel", paddingPixel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * A label without text adds no field. The label's type picks the keyboard: 0 alphanumeric,
     * 1 numeric.
     */
    private void addField(LinearLayout aParent, final String aLabel, final int aKeyboardType) {
        // TextUtils.isEmpty treats null like "", so a label missing from the bean also adds no
        // field.
        if (TextUtils.isEmpty(aLabel)) {
            return;
        }
        TextView label = new TextView(mContext);
        label.setText(aLabel);
        AppManager.getAppManager().Applyfont(mContext, label);
        aParent.addView(label);
        final EditText field = new EditText(mContext);
        // The generated id is the key KeyboardActivity sends back, and onActivityResult uses it to
        // find this field among the others.
        field.setId(View.generateViewId());
        // TYPE_NULL together with no focus keeps the soft keyboard away, so a tap runs the click
        // listener instead.
        field.setInputType(InputType.TYPE_NULL);
        field.setFocusable(false);
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KeyboardActivity.class);
                intent.putExtra("view_id", field.getId());
                intent.putExtra("text_title", aLabel);
                intent.putExtra("keyboard_type_id", aKeyboardType);
                // The current text is passed trimmed as the default, so reopening a field starts
                // from what was typed before.
                intent.putExtra("default_value", field.getText().toString().trim());
                intent.putExtra("differ_key", "0");
                intent.putExtra("max_char_key", "0");
                intent.putExtra("min_char_key", "0");
                startActivityForResult(intent, Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT);
            }
        });
        aParent.addView(field);
        mFields.add(field);
    }

    /**
     * Builds a full-width button with margins of 20, 10 and 20 pixels plus the given bottom
     * margin, on a rounded background; an empty or null text falls back to aDefaultText.
     */
    private Button addButton(LinearLayout aParent, String aText, String aDefaultText, int aBottomMargin) {
        Button button = new Button(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(20, 10, 20, aBottomMargin);
        button.setLayoutParams(param);
        button.setText(TextUtils.isEmpty(aText) ? aDefaultText : aText);
        button.setAllCaps(false);
        button.setTextColor(getResources().getColor(R.color.colorWhite));
        GradientDrawable border = new GradientDrawable();
        border.setColor(getResources().getColor(R.color.colorPopupButtonBgDefault));
        // The corner radius is 10 px, not scaled by density.
        border.setCornerRadius(10);
        button.setBackground(border);
        AppManager.getAppManager().Applyfont(mContext, button);
        aParent.addView(button);
        return button;
    }

    /**
     * "feedback_message" is the button text, "$" and the field values joined by commas, so a
     * popup of type 1 sends "Text$" like a button of input type 0.
     */
    private void httpRequestForSendPopupData() {
        // Without a device id no request is queued, but the OK handler still closes the popup.
        final String deviceId = AppManager.getAppManager().getDeviceId(mContext);
        if (deviceId == null) {
            return;
        }
        ArrayList<String> values = new ArrayList<>();
        for (EditText field : mFields) {
            values.add(field.getText().toString().trim());
        }
        // Example: the text "Order" with fields "2" and "tea" gives "Order$2,tea". An empty field
        // still keeps its place, as in "Order$,tea".
        final String feedbackMessage = mButtonBean.getText() + "$" + TextUtils.join(",", values);
        String baseURl = AppManager.getAppManager().getBaseUrl(mContext) + "/send_popup_data";
        StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.printMain("PopUp dialog response = " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) {
                            AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                        } else {
                            AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("device_id", deviceId);
                params.put("feedback_message", feedbackMessage);
                // answered_at is read when Volley builds the request body, not when OK was tapped.
                params.put("answered_at", DateUtils.getCurTimeInMillis() + "");
                // res_txt is always sent empty.
                params.put("res_txt", "");
                params.put("menu_id", mMenuId + "");
                params.put("button_id", mButtonBean.getId() + "");
                return params;
            }
        };
        // Same retry policy as the poll: the first try and the 3 retries wait 2500, 5000, 10000
        // and 20000 ms.
        mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1.0f));
        AppController.getInstance().addToRequestQueue(mStrRequest, TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the field keyboard changes a field, and the view_id extra
        // picks which one.
        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT && resultCode == Activity.RESULT_OK) {
            int viewId = data.getExtras().getInt("view_id");
            for (EditText field : mFields) {
                if (field.getId() == viewId) {
                    field.setText(data.getExtras().getString("edit_text_result"));
                    // The font is applied again after each new text, as it is for the labels.
                    AppManager.getAppManager().Applyfont(mContext, field);
                }
            }
        }
    }

    /**
     * Closes the popup whenever the "Menuapp.popup.close" action is broadcast.
     */
    private BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
        // The inactivity timer runs while the popup is in front. onPause stops it, and each touch
        // restarts it.
        AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager.getAppManager().stopUserInteractionDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate. The receiver stays registered while the
        // popup is paused, so the broadcast can still close it then.
        unregisterReceiver(mCloseReceiver);
    }

    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The same immersive flags are set again in onResume, to keep the bars hidden after the
        // popup returns to the front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
