/*
 * Shows a full-screen on-screen keyboard for entering one value and returns that value to the
 * calling activity. onCreate reads the starting text, keyboard type, title and optional length
 * limits from the launch extras. It then adds a CustomKeyboard view that calls back into
 * clickDigitKey, clickClearKey and clickOkKey. Digit keys append unless the maximum length is
 * reached, the clear key removes the last character, and OK checks the minimum before returning
 * the trimmed text and view ID as RESULT_OK.
 */
package com.elravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class KeyboardActivity extends AppCompatActivity implements CallBackKeyPress {
    String TAG = "KeyboardActivity";
    private CustomKeyboard mCustomKeyboard;
    private Context mContext;
    private LinearLayout mLlContent;
    private EditText mEtText;
    /**
     * Passed back unchanged in the result so the caller can tell which of its views asked for the
     * input.
     */
    private int mViewId;
    /**
     * A value of "0" turns off the maximum-length check in clickDigitKey.
     */
    String diffKey = "";
    /**
     * Zero means no limit; both limits are parsed from strings in the launch extras.
     */
    int sMaxCharVal = 0;
    int sMinCharVal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullScreen();
        setContentView(R.layout.activity_keyboard);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mContext = this;
        setPageOrientation();
        int keyboardType = Constant.ALPHANUMERIC_KEYBOARD;
        String title = null;
        String defaultValue = "";
        if (getIntent().getExtras() != null) {
            mViewId = getIntent().getExtras().getInt("view_id");
            keyboardType = getIntent().getExtras().getInt("keyboard_type_id");
            title = getIntent().getExtras().getString("text_title");
            defaultValue = getIntent().getExtras().getString("default_value");

            diffKey = getIntent().getExtras().getString("differ_key");
            String sMaxVal = getIntent().getExtras().getString("max_char_key").trim();
            String sMinVal = getIntent().getExtras().getString("min_char_key").trim();
            Log.e(TAG, "onCreate: diffKey= " + diffKey + " sMaxVal= " + sMaxVal + " sMinVal= " + sMinVal);
            // Both values are parsed in one try. If the maximum parses as "8" but the minimum
            // fails, the catch still resets both to 0, and no limit applies.
            try {
                sMaxCharVal = Integer.valueOf(sMaxVal);
                sMinCharVal = Integer.valueOf(sMinVal);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, "KeyboardActivity onCreate: parse integer error =" + nfe);
                sMaxCharVal = 0;
                sMinCharVal = 0;
            }

        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_keyboard_title);
        if (title != null) {
            tvTitle.setText(title);
        }
        mLlContent = (LinearLayout) findViewById(R.id.ll_main);
        mEtText = (EditText) findViewById(R.id.et_entered_value);
        // TYPE_NULL keeps the system soft keyboard from opening, so the custom keyboard is the
        // only input.
        mEtText.setInputType(InputType.TYPE_NULL);
        mEtText.setText(defaultValue);
        int pos = mEtText.getText().length();
        // Places the cursor after the default text.
        mEtText.setSelection(pos);
        mCustomKeyboard = new CustomKeyboard(getApplicationContext(), this, keyboardType);
        mCustomKeyboard.setVisibility(View.VISIBLE);
        mLlContent.addView(mCustomKeyboard);
        AppManager.getAppManager().setIsOnFirstScreen(false);
        Log.e(TAG, "onCreate: diffKey= " + diffKey + " sMaxCharVal= " + sMaxCharVal + " sMinCharVal= " + sMinCharVal);

    }

    @Override
    public void clickDigitKey(String aKeyValue) {
        String strValue = mEtText.getText().toString();
        // The maximum applies only when diffKey is not "0" and a maximum was given. With a maximum
        // of 4 and current text "1234", the key is dropped and a toast shows instead.
        if (!diffKey.equals("0") && sMaxCharVal != 0) {
            String countLen = mEtText.getText().toString();
            if (countLen.length() >= sMaxCharVal) {
                Toast.makeText(mContext, "digit maximum value is " + sMaxCharVal, Toast.LENGTH_SHORT).show();
                Log.e(TAG, "clickDigitKey: alex lenght max" + countLen.length());
            } else {
                strValue += aKeyValue;
                mEtText.setText(strValue);
                Log.e(TAG, "clickDigitKey: alex lenght ok " + countLen.length());
            }
        } else {
            strValue += aKeyValue;
            mEtText.setText(strValue);
        }
    }


    /**
     * Returns the string without its last character; null and empty input come back unchanged.
     */
    public String removeChar(String str) {
        if (str == null) {
            return str;
        }
        if (str.length() > 0) {
            return str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public void clickClearKey() {
        // Trimming happens before removal, so "ab " becomes "ab" and then "a", losing the trailing
        // space and one more character.
        String strValue = mEtText.getText().toString().trim();
        mEtText.setText(removeChar(strValue));
    }

    @Override
    public void clickOkKey() {

        String countLen = mEtText.getText().toString();
        // The minimum is enforced only when both limits are non-zero. With a minimum of 4, "123"
        // shows a toast and the activity stays open. Length is measured on the untrimmed text,
        // while the returned value is trimmed.
        if (sMaxCharVal != 0 && sMinCharVal != 0) {
            if (countLen.length() < sMinCharVal) {
                Toast.makeText(mContext, "digit mininum value is " + sMinCharVal, Toast.LENGTH_SHORT).show();
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("edit_text_result", mEtText.getText().toString().trim());
                resultIntent.putExtra("view_id", mViewId);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("edit_text_result", mEtText.getText().toString().trim());
            resultIntent.putExtra("view_id", mViewId);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * Keeps the screen on and hides the status and navigation bars in sticky immersive mode.
     * onResume calls it again so the flags are reapplied each time the activity returns to the
     * foreground.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * Any orientation value other than the two menu constants leaves the requested orientation
     * unchanged.
     */
    public void setPageOrientation() {
        int orientation = AppManager.getAppManager().getMenuOrientation(mContext);

        if (orientation == Constant.MENU_SCREEN_ORIENTATION_PORTRAIT_INDEX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientation == Constant.MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        MyLog.printNoInteractionTimer("KeyboardActivity: onUserInteraction()");
        // Each touch or key press restarts the no-interaction timer that onResume started.
        AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
        MyLog.printNoInteractionTimer("KeyboardActivity: onResume()");
        AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.printNoInteractionTimer("KeyboardActivity: onPause()");
        // Stopping here pairs with the start in onResume, so the timer runs only while this
        // activity is in the foreground.
        AppManager.getAppManager().stopUserInteractionDisconnectTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.printNoInteractionTimer("KeyboardActivity: onDestroy()");
    }
}
