/*
 * Builds a screen whose only view is a passcode field created in code. Tapping the field opens
 * KeyboardActivity for a result under REQUEST_CODE_ACTIVITY_PASSWORD, and onActivityResult
 * compares the returned text with the setting password that AppManager holds. The AppManager
 * inactivity timer runs only between onResume and onPause, and every touch restarts it.
 */
package com.elravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.elravia.utility.Utils;

/**
 * Asks for the settings passcode before SettingActivity opens. The field is typed on
 * KeyboardActivity; a passcode equal to the one from the poll opens the settings, any other shows
 * a toast and the screen stays.
 */
public class PasswordActivity extends AppCompatActivity {
    private Context mContext;
    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The immersive flags are set again in onResume, so they still hold when the activity
        // comes back to the front.
        setFullScreen();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mContext = this;
        // The orientation is requested before the content view is set, from the menu orientation
        // that AppManager stores.
        setPageOrientation();
        mEtPassword = new EditText(mContext);
        // A generated id lets the result be matched to this field: KeyboardActivity receives it as
        // view_id, and onActivityResult checks that the same id comes back.
        mEtPassword.setId(View.generateViewId());
        mEtPassword.setHint("Passcode");
        // TYPE_NULL keeps the soft keyboard closed: the passcode is typed on KeyboardActivity.
        mEtPassword.setInputType(InputType.TYPE_NULL);
        // The field is not focusable, so a tap runs the click listener instead of placing a
        // cursor.
        mEtPassword.setFocusable(false);
        mEtPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KeyboardActivity.class);
                intent.putExtra("view_id", mEtPassword.getId());
                intent.putExtra("text_title", "Passcode");
                intent.putExtra("keyboard_type_id", Constant.ALPHANUMERIC_KEYBOARD);
                intent.putExtra("default_value", "");
                // All three limits are passed as the string "0", the same values
                // PopUpDialogActivity passes for its fields.
                intent.putExtra("differ_key", "0");
                intent.putExtra("max_char_key", "0");
                intent.putExtra("min_char_key", "0");
                startActivityForResult(intent, Constant.REQUEST_CODE_ACTIVITY_PASSWORD);
            }
        });
        setContentView(mEtPassword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for this request and this field's id is checked; a keyboard
        // closed without RESULT_OK leaves the screen as it is.
        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_PASSWORD && resultCode == Activity.RESULT_OK
                && data.getExtras().getInt("view_id") == mEtPassword.getId()) {
            String value = data.getExtras().getString("edit_text_result");
            // The comparison is exact, case included. On a match this screen finishes, so Back
            // from the settings does not return to the passcode.
            if (value.equals(AppManager.getAppManager().getSettingPassword(mContext))) {
                startActivity(new Intent(mContext, SettingActivity.class));
                finish();
            } else {
                Utils.showToast(mContext, "Wrong passcode");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFullScreen();
        // Marks that the first screen is no longer showing, then starts the inactivity timer.
        // onPause stops the timer, so it runs only while this screen is in front.
        AppManager.getAppManager().setIsOnFirstScreen(false);
        AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager.getAppManager().stopUserInteractionDisconnectTimer();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch anywhere on this screen restarts the inactivity timer.
        AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
    }

    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the status bar and navigation bar. IMMERSIVE_STICKY lets a swipe show the bars
        // briefly, then hides them again by itself.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * 1 means portrait and 0 means landscape, as on the other screens.
     */
    private void setPageOrientation() {
        int orientation = AppManager.getAppManager().getMenuOrientation(mContext);
        // Any stored value other than the portrait and landscape indexes leaves the requested
        // orientation unchanged.
        if (orientation == Constant.MENU_SCREEN_ORIENTATION_PORTRAIT_INDEX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientation == Constant.MENU_SCREEN_ORIENTATION_LANDSCAPE_INDEX) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
