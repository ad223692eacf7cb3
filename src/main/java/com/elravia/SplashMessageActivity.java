/*
 * Shows a full-screen splash message, an image and a text from a parcelable bean, and closes
 * itself after the bean's close time. onCreate reads the bean, schedules the closing callback on a
 * main-thread Handler and then fills the views. The image is loaded with Glide from a network URL
 * or from a path under external storage, with a default drawable when that file is missing. The
 * callback removes itself, starts the app manager's user-interaction disconnect timer and
 * finishes, and onDestroy removes it so it cannot run after the activity is gone.
 */
package com.elravia;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elravia.bean.SplashMessageBean;

import java.io.File;

public class SplashMessageActivity extends AppCompatActivity {
    private static final String TAG = "SplashMessageActivity";
    private Context mContext;
    private SplashMessageBean mSplashMsgBean;
    private Handler mSplashMsgHandler;
    private ImageView mIvImage;
    private TextView tv_splash_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFullScreen();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        Log.e(TAG, "getIsSplash-------->");
        setContentView(R.layout.activity_splash_message);
        // Stretches the window to the full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContext = this;
        setPageOrientation();
        setFinishOnTouchOutside(false);
        mSplashMsgHandler = new Handler();

        if (getIntent() != null && getIntent().getExtras() != null) {
            mSplashMsgBean = getIntent().getParcelableExtra("splash_bean");
        }

        mIvImage = (ImageView) findViewById(R.id.iv_splash_img);
        tv_splash_txt = (TextView) findViewById(R.id.tv_splash_txt);
        // Without a bean, getCloseTime throws inside the timer's try block, nothing is scheduled
        // and the activity stays open.
        startSplashMsgTimer();
        setData();
    }

    /**
     * Cancels its own pending posts, starts the app manager's disconnect timer and closes the
     * splash.
     */
    private Runnable mSplashMsgCallback = new Runnable() {

        @Override
        public void run() {
            try {
                if (mSplashMsgCallback != null) {
                    stopSplashMsgTimer();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows the image only when the bean has a non-empty path, and sets the text whenever a bean
     * exists.
     */
    private void setData() {
        try {


            if (mSplashMsgBean != null) {
                String aImagePath = mSplashMsgBean.getImgUrl();
                Log.e(TAG, "setData aImagePath : " + aImagePath);
                if (aImagePath != null && aImagePath.length() > 0 && mIvImage != null) {
                    Log.e(TAG, "setData ********* : " + aImagePath);
                    // http and https URLs are loaded directly; any other value is treated as a
                    // path under external storage.
                    if (URLUtil.isNetworkUrl(aImagePath)) {
                        Glide.with(mContext).load(aImagePath).into(mIvImage);
                    } else {
                        // Non-URL paths are relative to external storage
                        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + aImagePath;
                        File file = new File(fullPath);
                        if (file.exists()) {
                            Glide.with(mContext).load(file).into(mIvImage);
                        } else {
                            // The fallback sets the view's background, not its image, so the
                            // default drawable sits behind an empty image.
                            mIvImage.setBackgroundResource(R.drawable.table_default);
                        }
                    }

                    mIvImage.setVisibility(View.VISIBLE);
                }
                tv_splash_txt.setText(mSplashMsgBean.getmSplash_txt());
                tv_splash_txt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MyLog.printNoInteractionTimer("SplashMsgActivity: onUserInteraction()");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setFullScreen();
            MyLog.printNoInteractionTimer("SplashMsgActivity: onResume()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MyLog.printNoInteractionTimer("SplashMsgActivity: onPause()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.printNoInteractionTimer("SplashMsgActivity: onDestroy()");
        // A splash left early does not run the close callback afterwards.
        mSplashMsgHandler.removeCallbacks(mSplashMsgCallback);
    }

    private void startSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                Log.i("SplashMsgActivity:", "startSplashMsgTimer()");
                // The close time is used as a millisecond delay, so 5000 closes the splash after
                // five seconds.
                mSplashMsgHandler.postDelayed(mSplashMsgCallback, mSplashMsgBean.getCloseTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                Log.i("SplashMsgActivity:", "stopSplashMsgTimer()");
                mSplashMsgHandler.removeCallbacks(mSplashMsgCallback);
                AppManager.getAppManager().startUserInteractionDisconnectTimer_shyam(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the portrait and landscape indexes change the orientation; any other value keeps the
     * system default.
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

    /**
     * Keeps the screen on and hides the status and navigation bars in sticky immersive mode.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
