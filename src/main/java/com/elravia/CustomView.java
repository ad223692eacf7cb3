/*
 * Builds one section of a page on screen inside this RelativeLayout, showing buttons, an image
 * slider, a looping video list, static or scrolling text, or a web page according to the section
 * type. Creation waits for the first layout pass; then the matching init method adds child views,
 * and 200 ms later startMedia fills them with the section's data. Videos play one after another
 * from a comma-separated list and wrap back to the start, with each play and failure appended to
 * the app's video log. Button presses come back here and open another page, open a popup activity,
 * or post the button text to the server, optionally opening a splash message first. The public
 * onResume and onPause restart or pause the slider and the video.
 */
package com.elravia;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.elravia.bean.ButtonBean;
import com.elravia.bean.ImageBean;
import com.elravia.bean.PageBean;
import com.elravia.bean.SectionContent;
import com.elravia.bean.SplashMessageBean;
import com.elravia.bean.StatusResponse;
import com.elravia.bean.TextBean;
import com.elravia.bean.VideoBean;
import com.elravia.utility.AppController;
import com.elravia.utility.DateUtils;
import com.elravia.utility.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the media, slider, page and button callbacks itself, so this one instance is
 * registered as listener on its own VideoView, SliderLayout, slides and ButtonView. All state for
 * a single section lives in the fields below.
 */
public class CustomView extends RelativeLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener,
        CallBackCustomButtonClick {


    String TAG = "CustomView CLASS";
    private Context mContext;
    private SectionContent mContentData;
    private SliderLayout mImageSliderLayout;
    private ButtonView mCustomButtonView;
    private VideoView mVideoView;
    private TextView mTextView;
    private WebView mWebView;
    /**
     * Position in the comma-separated video list that is currently loaded. -1 means no video has
     * been started yet, and displayVideoView only begins playback in that state.
     */
    private int mSelectedVideoIndex = -1;
    /**
     * Set to true when the placeholder text replaces the section's content, and back to false by
     * the text and image init methods.
     */
    private boolean mDefaultViewIsShowing;

    /**
     * Holds the thread of the latest start request; each call of setVideoViewData that goes on to
     * play replaces it with a new thread.
     */
    private Thread mVideoStartThread;
    /**
     * Maps a video bean id to how many failures have been logged for it. A successful play removes
     * the entry, so the count starts again after each success.
     */
    private Map<Integer, Integer> mVideoPlayFailedMap;
    private TextView mDefaultTv;
    /**
     * Wrapper for the non-scrolling text. It fills the section and carries the background color,
     * while mTextView inside it is placed by the alignment rules.
     */
    private RelativeLayout mrelative;
    private HorizontalTextScroll mLTRHorizontalTextView;
    private TextView mHorizontalScrollTextView;
    /**
     * Parent of the left-start scrolling TextView. Its own parent is this view, so the animation
     * code reaches this view as the text's grandparent.
     */
    private RelativeLayout mRTLParentLinearLayout;

    /**
     * Splash data saved by startSplashMsg so that the delayed callback can pass it to
     * SplashMessageActivity.
     */
    private SplashMessageBean mSplashMsgBean;
    /**
     * Created anew for each splash click in onButtonClick and set back to null by
     * stopSplashMsgTimer, so a null handler means no splash launch is pending.
     */
    private Handler mSplashMsgHandler;
    /**
     * Cancels and drops the handler before starting the activity, so each posted callback launches
     * SplashMessageActivity at most once.
     */
    private Runnable mSplashMsgCallback = new Runnable() {
        public void run() {
            try {
                if (mSplashMsgCallback != null) {
                    stopSplashMsgTimer();
                    Intent lIntent = new Intent(mContext, SplashMessageActivity.class);
                    lIntent.putExtra("splash_bean", mSplashMsgBean);
                    lIntent.putExtra("activity_menu_id", mContentData.getMenuId());
                    mContext.startActivity(lIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Zero means unset. initViews then fills in the default before the slider is built, and
     * displayImageSlider replaces it from the section's flip time when there is more than one
     * image.
     */
    private int mImageFlipInterval; // Millisecond

    /**
     * Builds nothing here, because the children depend on the section type; the work waits until
     * the first global layout pass of this view.
     */
    public CustomView(Context aContext, SectionContent aContentData) {
        super(aContext);
        Log.e(TAG, "CustomView constructor: ");
        this.mContentData = aContentData;
        this.mContext = aContext;
        this.mVideoPlayFailedMap = new HashMap<Integer, Integer>();
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    // Removing the listener first makes initViews run only once, even though
                    // global layout fires again after the children are added.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = getMeasuredWidth();
                    int height = getMeasuredHeight();
                    initViews();
                    // Filling the views is deferred by 200 ms on a handler bound to the thread
                    // running this callback, so startMedia runs after this layout callback has
                    // returned.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startMedia();
                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First of the two steps per section type: this one only creates and adds child views, and
     * startMedia does the matching display step. An unknown type adds nothing and leaves the
     * section empty.
     */
    private void initViews() {
        Log.e(TAG, "initViews: ");
        switch (mContentData.getSectionType()) {
            case Constant.VIEW_TYPE_BUTTON:
                initButtonView();
                break;

            case Constant.VIEW_TYPE_IMAGE:
                // Gives the slider a default flip interval when none was set. For multi-image
                // sections displayImageSlider sets it again from the data.
                if (mImageFlipInterval == 0) {
                    mImageFlipInterval = Constant.DEFAULT_INTERVAL_FOR_IMAGE_FLIP;
                }
                initFlipImageView();
                break;

            case Constant.VIEW_TYPE_VIDEO:
                initVideoView();
                break;

            case Constant.VIEW_TYPE_TEXT:
                initTextView();
                break;

            case Constant.VIEW_TYPE_WEB:
                initwebView();
                break;

            default:
                break;
        }
    }

    /**
     * Creates the WebView only when the section has web data. Otherwise mWebView stays null, and
     * the first settings call in displaywebView throws into that method's own catch.
     */
    private void initwebView() {
        try {
            if (mContentData.getWebData() != null) {
                mWebView = new WebView(mContext);
                LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWebView.setLayoutParams(param);
                addView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the two-step setup. It is public and can be called again, but a video section
     * only starts playback on the first call, while mSelectedVideoIndex is still -1.
     */
    public void startMedia() {
        Log.e(TAG, "startMedia: ");
        try {
            // A null section or a section type equal to INVALID_INDEX makes this call do nothing.
            if (mContentData != null && mContentData.getSectionType() != Constant.INVALID_INDEX) {
                switch (mContentData.getSectionType()) {
                    case Constant.VIEW_TYPE_BUTTON:
                        displayButtonView();
                        break;

                    case Constant.VIEW_TYPE_IMAGE:
                        displayImageSlider();
                        break;

                    case Constant.VIEW_TYPE_VIDEO:
                        displayVideoView();
                        break;

                    case Constant.VIEW_TYPE_TEXT:
                        displayTextView();
                        break;
                    case Constant.VIEW_TYPE_WEB:
                        displaywebView();
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displaywebView() {
        try {
            // JavaScript, windows opened by script, plugin support and media autoplay without a
            // user tap are all enabled for the loaded page.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Both error callbacks end in showError. The newer overload, which takes a request and
            // an error object, passes its code, description and URL to the older four-argument
            // one.
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    showError(errorCode);
                }

                @Override
                @TargetApi(Build.VERSION_CODES.N)
                public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            });

            // A null address leaves the WebView blank, with no error shown or logged.
            String str = mContentData.getWebData().getURLOrPath();

            if (str != null) {
                if (!URLUtil.isNetworkUrl(str)) {
                    str = "https://" + str;

                }
                mWebView.loadUrl(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a WebViewClient error code into a title and a message, but only writes them to the
     * test log; nothing is shown on screen. A code that is not listed leaves the message null, and
     * nothing is logged.
     */
    private void showError(int errorCode) {

        String message = null;
        String title = null;

        if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
            message = "User authentication failed on server";
            title = "Auth Error";
        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            message = "The server is taking too much time to communicate. Try again later.";
            title = "Connection Timeout";
        } else if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
            message = "Too many requests during this load";
            title = "Too Many Requests";
        } else if (errorCode == WebViewClient.ERROR_UNKNOWN) {
            message = "Generic error";
            title = "Unknown Error";
        } else if (errorCode == WebViewClient.ERROR_BAD_URL) {
            message = "Check entered URL..";
            title = "Malformed URL";
        } else if (errorCode == WebViewClient.ERROR_CONNECT) {
            message = "Failed to connect to the server";
            title = "Connection";
        } else if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
            message = "Failed to perform SSL handshake";
            title = "SSL Handshake Failed";
        } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            message = "Server or proxy hostname lookup failed";
            title = "Host Lookup Error";
        } else if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
            message = "User authentication failed on proxy";
            title = "Proxy Auth Error";
        } else if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
            message = "Too many redirects";
            title = "Redirect Loop Error";
        } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME) {
            message = "Unsupported authentication scheme (not basic or digest)";
            title = "Auth Scheme Error";
        } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            message = "Unsupported URI scheme";
            title = "URI Scheme Error";
        } else if (errorCode == WebViewClient.ERROR_FILE) {
            message = "Generic file error";
            title = "File";
        } else if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
            message = "File not found";
            title = "File";
        } else if (errorCode == WebViewClient.ERROR_IO) {
            message = "The server failed to communicate. Try again later.";
            title = "IO Error";
        }


        if (message != null) {
            MyLog.printTestinglogs(TAG, "showError: " + title + "\n" + message);
        }

    }

    /**
     * Restarts the image slider's automatic cycling and the video player when they exist. Any
     * exception is caught and printed, so a failed restart leaves the section as it was.
     */
    public void onResume() {
        Log.e(TAG, "onResume: customView " + mContentData.getSectionType());
        try {

            if (mImageSliderLayout != null) {
                mImageSliderLayout.startAutoCycle();
            }

            Log.e(TAG, "onResume:mVideoView= " + mVideoView);
            if (mVideoView != null) {

                if (!this.mVideoView.isPlaying()) {

                    this.mVideoView.start();

                } else {
                    this.mVideoView.resume();
                }

                Log.e(TAG, "onResume: 7777777777777");
            } else {
                Log.e(TAG, "onResume: 888888888888888");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a playing video is paused; the image slider's cycling is not stopped here.
     */
    public void onPause() {
        Log.e(TAG, "onPause: customView ");
        try {

            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces every child with one full-size TextView whose text sits at the bottom-start corner
     * with 10 px margins. clearAllView first discards any slider or video that was already added.
     */
    private void initDefaultText() {
        try {
            clearAllView();

            mDefaultTv = new TextView(mContext);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(10, 10, 10, 10);
            mDefaultTv.setGravity(Gravity.START | Gravity.BOTTOM);
            mDefaultTv.setLayoutParams(lp);
            addView(mDefaultTv);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void clearAllView() {
        Log.e(TAG, "clearAllView: ");
        removeAllViews();

    }


    /**
     * Placeholder path, used by displayImageSlider when there is no image list. The flag is set
     * before the views are rebuilt, and the text, size, font and color then come from resources.
     */
    private void showDefaultView() {
        try {
            mDefaultViewIsShowing = true;
            initDefaultText();
            displayDefaultView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on initDefaultText having created mDefaultTv. Only a missing resource is caught here,
     * so any other exception passes up to the catch in showDefaultView.
     */
    private void displayDefaultView() {
        try {
            mDefaultTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.DisplayFragmentDefaultTextSize));
            mDefaultTv.setText(mContext.getString(R.string.DisplaySectionDefaultText));
            AppManager.getAppManager().Applyfont(mContext,mDefaultTv);
            mDefaultTv.setTextColor(ContextCompat.getColor(mContext, R.color.colorSectionDefaultTxt));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * ButtonView receives this view as its click callback, so every button press arrives in
     * onButtonClick. With no button data nothing is added.
     */
    private void initButtonView() {
        try {
            if (mContentData.getButtonData() != null) {
                mCustomButtonView = new ButtonView(mContext, mContentData.getButtonData(), this);
                addView(mCustomButtonView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button sections have no display step; the ButtonView is fully set up when initButtonView
     * creates it.
     */
    private void displayButtonView() {
    }


    /**
     * Builds one of three layouts from the text settings: a left-start TextView inside its own
     * RelativeLayout, a HorizontalTextScroll for right-start scrolling, or a positioned TextView
     * inside mrelative. mTextView and mrelative are created in every case, and displayTextView
     * relies on that through its null check.
     */
    private void initTextView() {
        try {
            mDefaultViewIsShowing = false;
            if (mContentData.getTextData() != null) {

                if (mTextView != null && mTextView.getParent() != null) {
                    removeView(mTextView);
                }

                mTextView = new TextView(mContext);
                mrelative=new RelativeLayout(mContext);

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                TextBean tempTextData = mContentData.getTextData();

                // Scrolling applies only when the flag equals TEXT_SCROLLABLE_INDEX. A scrollable
                // section with any other direction value gets only mTextView and mrelative, and
                // neither is added to this view.
                if (tempTextData.getMtext_scrollable() == Constant.TEXT_SCROLLABLE_INDEX) {
                    if (tempTextData.getMtext_scrollable_direction() == Constant.TEXT_SCROLL_DIRECTION_LEFT_START) {

                        mRTLParentLinearLayout = new RelativeLayout(mContext);

                        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mRTLParentLinearLayout.setLayoutParams(param);
                        addView(mRTLParentLinearLayout);

                        mHorizontalScrollTextView = new TextView(mContext);
                        mHorizontalScrollTextView.setSingleLine(true);
                        mHorizontalScrollTextView.setGravity(Gravity.CENTER_VERTICAL);
                        mRTLParentLinearLayout.addView(mHorizontalScrollTextView);
                        mHorizontalScrollTextView.setSelected(true);
                        mHorizontalScrollTextView.setMaxLines(1);
                        // Font size and color are applied here when the view is built.
                        // Color.parseColor is not wrapped in a try here, so an unparsable color
                        // string ends initTextView through the outer catch after the views have
                        // already been added.
                        mHorizontalScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempTextData.getTextFontSize());
                        mHorizontalScrollTextView.setTextColor(Color.parseColor(tempTextData.getTextFontColor()));


                    } else if (tempTextData.getMtext_scrollable_direction() == Constant.TEXT_SCROLL_DIRECTION_RIGHT_START) {

                        // Right-start scrolling is drawn by HorizontalTextScroll. Its text, speed,
                        // size and colors are set later, in displayTextView.
                        mLTRHorizontalTextView = new HorizontalTextScroll(mContext);

                        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mLTRHorizontalTextView.setLayoutParams(param);
                        addView(mLTRHorizontalTextView);
                        mLTRHorizontalTextView.setGravity(Gravity.CENTER_VERTICAL);
                    }
                } else {


                    // Alignment codes 0, 1 and 2 map to start, center and end horizontally and to
                    // top, center and bottom vertically; any other code keeps the centered
                    // default. For example, horizontal 2 with vertical 0 puts the text in the
                    // top-end corner.
                    int horRule = RelativeLayout.CENTER_HORIZONTAL;
                    switch (tempTextData.getTextAlignHor()) {
                        case 0:
                            horRule = RelativeLayout.ALIGN_PARENT_START;
                            break;

                        case 1:
                            horRule = RelativeLayout.CENTER_HORIZONTAL;
                            break;

                        case 2:
                            horRule = RelativeLayout.ALIGN_PARENT_END;
                            break;
                    }

                    int verRule = RelativeLayout.CENTER_VERTICAL;
                    switch (tempTextData.getTextAlignVer()) {
                        case 0:
                            verRule = RelativeLayout.ALIGN_PARENT_TOP;
                            break;

                        case 1:
                            verRule = RelativeLayout.CENTER_VERTICAL;
                            break;

                        case 2:
                            verRule = RelativeLayout.ALIGN_PARENT_BOTTOM;
                            break;

                    }

                    // The same two rules go on the wrap-content TextView and on the full-size
                    // wrapper, so the text is placed inside mrelative while the wrapper covers the
                    // whole section.
                    params1.addRule(horRule);
                    params1.addRule(verRule);

                    mTextView.setLayoutParams(params1);
                    params.addRule(horRule);
                    params.addRule(verRule);
                    mrelative.setLayoutParams(params);
                    mrelative.addView(mTextView);
                    addView(mrelative);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the views built by initTextView. The branch taken here must match the one initTextView
     * took, because each branch only uses the views its counterpart created.
     */
    private void displayTextView() {
        try {
            if (mContentData.getTextData() != null && mTextView != null) {

                TextBean tempTextData = mContentData.getTextData();

                if (tempTextData.getMtext_scrollable() == Constant.TEXT_SCROLLABLE_INDEX) {
                    if (tempTextData.getMtext_scrollable_direction() == Constant.TEXT_SCROLL_DIRECTION_LEFT_START) {

                        // The text width and the section width are only known after layout, so the
                        // animation is built in a pre-draw listener that removes itself on its
                        // first call.
                        ViewTreeObserver vto = getViewTreeObserver();
                        String finalValueStr = tempTextData.getTextValue();
                        mHorizontalScrollTextView.setText(Html.fromHtml(finalValueStr));
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                getViewTreeObserver().removeOnPreDrawListener(this);

                                // The width is measured with the view's own paint from the trimmed
                                // value string, and it becomes the TextView's exact width.
                                float txt_width = mHorizontalScrollTextView.getPaint().measureText(finalValueStr.trim());
                                LayoutParams layoutParams = new LayoutParams((int) txt_width, LayoutParams.MATCH_PARENT);
                                mHorizontalScrollTextView.setLayoutParams(layoutParams);
                                mHorizontalScrollTextView.setWidth((int) txt_width);
                                mHorizontalScrollTextView.setVisibility(VISIBLE);

                                int colorInt = Color.BLACK;
                                try {
                                    colorInt = Color.parseColor(tempTextData.getTextFontColor());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mHorizontalScrollTextView.setTextColor(colorInt);

                                try {
                                    if (!TextUtils.isEmpty(tempTextData.getTextBackgroundColor()))
                                        mHorizontalScrollTextView.setBackgroundColor(Color.parseColor(tempTextData.getTextBackgroundColor()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The text view's parent is mRTLParentLinearLayout, and that
                                // layout's parent is this view, so view_width is the width of the
                                // section.
                                RelativeLayout parent = ((RelativeLayout) mHorizontalScrollTextView.getParent().getParent());
                                parent.setVisibility(View.VISIBLE);
                                float view_width = parent.getWidth();
                                Log.e(TAG, "displayTextView --> view_width--> " + view_width);
                                Log.e(TAG, "0displayTextView--> " + tempTextData.getTextScrollSpeed());
                                mHorizontalScrollTextView.clearAnimation();
                                // Moves the text from fully hidden past the left edge (-txt_width)
                                // to the right edge (view_width) and restarts forever. The speed
                                // is seconds per pass: a speed of 5 gives a duration of 5000 ms.
                                Animation animation = new TranslateAnimation(-txt_width, view_width, 0, 0);
                                long speed = tempTextData.getTextScrollSpeed() * 1000;
                                animation.setDuration(speed);
                                animation.setRepeatMode(Animation.RESTART);
                                animation.setRepeatCount(Animation.INFINITE);
                                mHorizontalScrollTextView.setAnimation(animation);

                                return true;
                            }
                        });
                    } else if (tempTextData.getMtext_scrollable_direction() == Constant.TEXT_SCROLL_DIRECTION_RIGHT_START) {

                        // HorizontalTextScroll takes the scroll speed directly. The pre-draw
                        // listener below only makes it visible and selected once layout has run.
                        String valueStr = tempTextData.getTextValue();
                        mLTRHorizontalTextView.setText(Html.fromHtml(valueStr));
                        mLTRHorizontalTextView.setSelected(true);
                        mLTRHorizontalTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempTextData.getTextFontSize());

                        // An unparsable font color falls back to black. The background is set only
                        // when a non-empty color string is given, and a bad one is printed and
                        // skipped.
                        int colorInt = Color.BLACK;
                        try {
                            colorInt = Color.parseColor(tempTextData.getTextFontColor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mLTRHorizontalTextView.setTextColor(colorInt);
                        mLTRHorizontalTextView.setSpeed(tempTextData.getTextScrollSpeed());

                        try {
                            if (!TextUtils.isEmpty(tempTextData.getTextBackgroundColor()))
                                mLTRHorizontalTextView.setBackgroundColor(Color.parseColor(tempTextData.getTextBackgroundColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ViewTreeObserver vto = getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                getViewTreeObserver().removeOnPreDrawListener(this);
                                mLTRHorizontalTextView.setVisibility(VISIBLE);
                                mLTRHorizontalTextView.setSelected(true);
                                return true;
                            }
                        });

                    }

                } else {
                    // Static text: HTML in the value is rendered and the app font applied. The
                    // background goes on the wrapper, not on the text, so it fills the whole
                    // section.
                    try {
                        mTextView.setText(Html.fromHtml(tempTextData.getTextValue()));
                        AppManager.getAppManager().Applyfont(mContext,mTextView);
                        if (!TextUtils.isEmpty(tempTextData.getTextBackgroundColor()))
                            mrelative.setBackgroundColor(Color.parseColor(tempTextData.getTextBackgroundColor()));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                            // A missing or unparsable font color falls back to black. The size is
                            // given in scaled pixels.
                            int colorInt = Color.BLACK;
                            try {
                                colorInt = Color.parseColor(tempTextData.getTextFontColor());
                            } catch (Exception ignored) {

                            }
                            mTextView.setTextColor(colorInt);
                            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tempTextData.getTextFontSize());

                        }

                    }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an empty SliderLayout; its slides and timing are set later, in displayImageSlider.
     */
    private void initFlipImageView() {
        try {
            mDefaultViewIsShowing = false;

            mImageSliderLayout = new SliderLayout(mContext);
            addView(mImageSliderLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the image value on commas into slides. A null or empty value replaces the slider with
     * the placeholder text.
     */
    private void displayImageSlider() {
        try {
            ImageBean tempImageBean = mContentData.getImageData();


            Log.e(TAG, "displayImageSlider: tempImageBean.getURLOrPath() --> " + tempImageBean.getURLOrPath());
            if (tempImageBean.getURLOrPath() != null && tempImageBean.getURLOrPath().length() > 0) {
                String[] imageUrls = tempImageBean.getURLOrPath().split(",");
                // Java's split drops trailing empty strings, so "a.jpg," gives one entry and takes
                // this path. The slider is made static here: a page transformer that does nothing,
                // a hidden indicator and no auto cycling.
                if (imageUrls.length == 1) {
                    mImageSliderLayout.setPagerTransformer(false, new BaseTransformer() {
                        @Override
                        protected void onTransform(View view, float position) {

                        }
                    });
                    mImageSliderLayout.getPagerIndicator().setVisibility(View.GONE);
                    mImageSliderLayout.stopAutoCycle();
                    mImageSliderLayout.setDuration(Constant.SINGLE_IMAGE_FLIP_INTERVAL);
                    mImageSliderLayout.stopAutoCycle();
                    // Slides are added after the static settings in the single-image case, but
                    // before the transformer and timing in the multi-image case below.
                    setSlidingData(imageUrls, mImageSliderLayout, tempImageBean);
                } else {
                    setSlidingData(imageUrls, mImageSliderLayout, tempImageBean);

                    mImageSliderLayout.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
                    mImageSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    mImageSliderLayout.getPagerIndicator().setVisibility(View.GONE);
                    mImageSliderLayout.setCustomAnimation(new DescriptionAnimation());
                    // A flip time of 0 in the section data means the default interval; any other
                    // value is used directly as the slide duration.
                    if (mContentData.getImage_flip_time() == 0) {
                        mImageFlipInterval = Constant.DEFAULT_INTERVAL_FOR_IMAGE_FLIP;
                    } else {
                        mImageFlipInterval = mContentData.getImage_flip_time();
                    }

                    mImageSliderLayout.setDuration(mImageFlipInterval);
                    // Page changes are reported to this view, and its three page listener methods
                    // do nothing.
                    mImageSliderLayout.addOnPageChangeListener(this);
                }
            } else {
                showDefaultView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one DefaultSliderView per usable entry, each scaled to fit and sending its clicks back
     * to this view. Path-type entries are names under external storage, and only existing files
     * are used. Other entries are passed to the slider as image URLs. With fewer than two entries,
     * automatic cycling is stopped.
     */
    private void setSlidingData(final String[] aList, SliderLayout aSlidingLayout, ImageBean aImageBean) {
        try {

            if(aImageBean.getImageType()==Constant.IMAGE_BY_PATH_INDEX)
            {
                // Only files present on external storage are shown
                ArrayList<String> availableimageDataList=getavailable_imagelist(aList);


                Log.e(TAG, "setSlidingData: "+availableimageDataList.size() );

                // toArray gives an Object[], so Arrays.copyOf with String[].class turns the list
                // back into a String array.
                Object[] objNames = availableimageDataList.toArray();
                String[] strNames = Arrays.copyOf(objNames, objNames.length, String[].class);
                for (int i = 0; i < strNames.length; i++) {
                    String curUrl = strNames[i];
                    if (curUrl != null && curUrl.length() > 0) {
                        DefaultSliderView textSliderView = new DefaultSliderView(mContext);

                    if(aImageBean.getImageType()==Constant.IMAGE_BY_PATH_INDEX)
                    {
                        // The file's existence is checked again before loading, and only a file
                        // present at this point is set as the slide's image.
                        String imageFilePath = Environment.getExternalStorageDirectory() + File.separator+curUrl;
                        Log.i("ImgURL:", curUrl+" localPath:"+imageFilePath);
                        File file=new File(imageFilePath);
                        if(file.exists())
                        {
                            textSliderView.image(file);
                        }
                    }

                        textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(this);

                        textSliderView.bundle(new Bundle());

                        aSlidingLayout.addSlider(textSliderView);
                    }
                }

                // For path images the count is of existing files, so a list of three names with
                // only one file present is treated as a single slide.
                if (strNames.length < 2) {
                    mImageSliderLayout.stopAutoCycle();
                    mImageSliderLayout.setPagerTransformer(false, new BaseTransformer() {
                        @Override
                        protected void onTransform(View view, float position) {

                        }
                    });
                }

            }
            else
            {
                // Entries that are not paths are not checked. Empty entries from doubled commas
                // are skipped, but the count below uses the raw list length: "a,,b" gives two
                // slides and a length of 3.
                for (int i = 0; i < aList.length; i++) {
                    String curUrl = aList[i];
                    if (curUrl != null && curUrl.length() > 0) {
                        DefaultSliderView textSliderView = new DefaultSliderView(mContext);

                        Log.i("ImgURL:", curUrl);
                        textSliderView.image(curUrl);

                        textSliderView.setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(this);

                        textSliderView.bundle(new Bundle());

                        aSlidingLayout.addSlider(textSliderView);
                    }
                }

                if (aList.length < 2) {
                    mImageSliderLayout.stopAutoCycle();
                    mImageSliderLayout.setPagerTransformer(false, new BaseTransformer() {
                        @Override
                        protected void onTransform(View view, float position) {

                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides are registered with this click listener, but a tap does nothing.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    /**
     * The slider reports page changes to this method and the two below, and none of them acts on
     * them.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Clears any earlier children and adds a VideoView, with this view receiving its prepared and
     * completion events.
     */
    private void initVideoView() {
        try {
            clearAllView();

            mVideoView = new VideoView(mContext);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Rules pinning the view to all four edges are added on top of the full-size size
            // parameters.
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mVideoView.setLayoutParams(param);
            addView(mVideoView);

            // This listener is what mVideoView reports errors to. It stops playback and hands on
            // to this class's onError, which logs the failure and moves to the next entry. True
            // marks the error handled, so VideoView shows no error dialog and does not fall
            // through to onCompletion.
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError: ");
                    mVideoView.stopPlayback();
                    return CustomView.this.onError(mp, what, extra);
                }
            });
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnCompletionListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the list at entry 0, but only when no video has been started yet and at least one
     * entry can be played. Later entries follow from the completion and error callbacks through
     * gotoNextVideo.
     */
    private void displayVideoView() {
        try {

            if (isAnyValidVideoPath() && mSelectedVideoIndex == -1) {

                mSelectedVideoIndex++;
                setVideoViewData();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as one entry is playable. For type 1, entries are file names under
     * external storage, and each missing one is logged as no_file_found before the next is
     * checked. For any other type the first entry counts as playable without a check. A null video
     * path throws before the loop, and the method returns false.
     */
    private boolean isAnyValidVideoPath() {
        try {
            boolean isFileFound = false;

            if (mContentData.getVideoData() != null) {

                VideoBean selectedVideoData = mContentData.getVideoData();
                // Every video method splits the same value on commas, so mSelectedVideoIndex
                // always refers to this one list.
                String[] videoUrls = selectedVideoData.getURLOrPath().split(",");
                if (videoUrls.length > 0) {

                    for (int i = 0; i < videoUrls.length; i++) {
                        try {
                            if (selectedVideoData.getVideoType() == 1) {
                                String videoPath = Environment.getExternalStorageDirectory() + File.separator + videoUrls[i];
                                Log.i("VideoURL:", videoUrls[i]+" localPath:"+videoPath);

                                File file=new File(videoPath);
                                if(file.exists())
                                {
                                    isFileFound=true;
                                    break;
                                }
                                else
                                {
                                    String msgStr = "page_id:" + selectedVideoData.getPageId() +
                                            ", video_id:" + selectedVideoData.getId() +
                                            ", status:no_file_found";
                                    AppManager.getAppManager().appendVideoLog(mContext, System.currentTimeMillis(), msgStr);

                                }

                            } else {
                                isFileFound = true;
                                break;
                            }
                        } catch (Exception e) {

                            String msgStr = "page_id:" + selectedVideoData.getPageId() +
                                    ", video_id:" + selectedVideoData.getId() +
                                    ", status:no_file_found";
                            AppManager.getAppManager().appendVideoLog(mContext, System.currentTimeMillis(), msgStr);
                        }
                    }

                }

            }
            return isFileFound;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Loads the entry at mSelectedVideoIndex and starts it, or logs a failure and moves on. Type 1
     * uses the file path only when the file exists. Other types are parsed as a URI and set on the
     * next turn of the current thread's looper.
     */
    private void setVideoViewData() {
        try {
            boolean playVideo = true;
            if (mContentData.getVideoData() != null) {

                final VideoBean selectedVideoData = mContentData.getVideoData();
                String[] videoUrls = selectedVideoData.getURLOrPath().split(",");
                if (videoUrls.length > 0) {
                    if (selectedVideoData.getVideoType() == 1) {

                        // mSelectedVideoIndex is kept inside the split list by displayVideoView,
                        // which starts at 0, and by gotoNextVideo, which wraps it.
                        String videoPath = Environment.getExternalStorageDirectory() + File.separator + videoUrls[mSelectedVideoIndex];
                        try {
                            File videoFile=new File(videoPath);
                            if (videoFile.exists()) {
                                mVideoView.setVideoPath(videoPath);
                            } else {
                                playVideo = false;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            playVideo = false;
                        }

                    } else {

                        final Uri video = Uri.parse(videoUrls[mSelectedVideoIndex]);


                        new Handler(Looper.myLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mVideoView.setVideoURI(video);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    }
                }

                if (playVideo) {

                    // Start runs on a new thread raised to urgent-display priority, and the play
                    // entry is logged on that thread after start returns.
                    mVideoStartThread=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
                            try {
                                mVideoView.start();
                                writeVideoInLog(selectedVideoData, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    mVideoStartThread.start();

                } else {
                    // A missing file is logged as a failure, and the next entry is tried only if
                    // some file still exists. The recursion through gotoNextVideo then stops at
                    // the first existing file. When none exist, playback stops here.
                    writeVideoInLog(selectedVideoData, false);

                    if (isAnyValidVideoPath())
                        gotoNextVideo();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Advances cyclically: with three entries, index 2 goes back to 0 and any other index moves up
     * by one. The list is split again on each call.
     */
    private void gotoNextVideo() {
        try {
            String[] videoUrls = mContentData.getVideoData().getURLOrPath().split(",");
            if (mSelectedVideoIndex < videoUrls.length - 1) {
                mSelectedVideoIndex++;
            } else {
                mSelectedVideoIndex = 0;
            }
            setVideoViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each finished video logs a play entry, which also clears its failure count, and then the
     * next one starts, so the list loops without end.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e(TAG, "onCompletion: ");
        try {
            System.out.println("CustomView.onCompletion");

            VideoBean selectedVideoData = mContentData.getVideoData();

            String msgStr = "section:" + mContentData.getId() +
                    ", video_id:" + selectedVideoData.getId() +
                    ", status:no_file_found";
            writeVideoInLog(selectedVideoData, true);

            gotoNextVideo();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through the error wrapper in initVideoView after playback has been stopped; it logs
     * a failure and moves on to the next entry.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "onError: ");
        try {
            System.out.println("CustomView.onError");
            VideoBean selectedVideoData = mContentData.getVideoData();
            writeVideoInLog(selectedVideoData, false);

            gotoNextVideo();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs once the player has loaded the entry. A mute value of 1 sets full volume on both
     * channels, and any other value sets both to zero.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.e(TAG, "onPrepared: ");
        try {
            Log.e(TAG, "onPrepared: getmVideoMute--> " + mContentData.getVideoData().getmVideoMute());
            if (mediaPlayer != null) {
                if (mContentData.getVideoData().getmVideoMute() == 1) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
            }
            if (mContentData.getVideoData() != null) {
                // View focus is demanded to get media controlls
                if (mVideoView != null) {
                    mVideoView.requestFocus();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the page id, video id and status to the video log through AppManager. A success
     * always logs and clears the counter. Failures log at most three times per video id until a
     * success: the counts go 1, 2, 3, and a fourth failure finds 3 and logs nothing.
     */
    private void writeVideoInLog(VideoBean aVideoData, boolean aSuccessType) {
        try {
            if (aSuccessType) {
                // Log playing video
                String msgStr = "page_id:" + aVideoData.getPageId() +
                        ",video_id:" + aVideoData.getId() +
                        ",status:play";
                AppManager.getAppManager().appendVideoLog(mContext, System.currentTimeMillis(), msgStr);
                mVideoPlayFailedMap.remove(aVideoData.getId());
            } else {
                if (mVideoPlayFailedMap.containsKey(aVideoData.getId())) {
                    int index = mVideoPlayFailedMap.get(aVideoData.getId());
                    if (index < 3) {
                        // Log failed video
                        String msgStr = "page_id:" + aVideoData.getPageId() +
                                ",video_id:" + aVideoData.getId() +
                                ",status:failed";
                        AppManager.getAppManager().appendVideoLog(mContext, System.currentTimeMillis(), msgStr);
                        mVideoPlayFailedMap.put(aVideoData.getId(), ++index);
                    }
                } else {
                    // Log failed video
                    String msgStr = "page_id:" + aVideoData.getPageId() +
                            ",video_id:" + aVideoData.getId() +
                            ",status:failed";
                    AppManager.getAppManager().appendVideoLog(mContext, System.currentTimeMillis(), msgStr);
                    mVideoPlayFailedMap.put(aVideoData.getId(), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a button press by its next page id and input type, and only when a connection is
     * available. Offline, it shows a toast and sets the disconnected status.
     */
    @Override
    public void onButtonClick(ButtonBean aButtonBean) {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                Log.e(TAG, "getMenuId: " + mContentData.getMenuId());
                Log.e(TAG, "getId: " + aButtonBean.getId());
                Log.e(TAG, "getNextPageId: " + aButtonBean.getNextPageId());
                Log.e(TAG, "getIsSplash: " + aButtonBean.getIsSplash());
                Log.e(TAG, "getInputTypeIndex: " + aButtonBean.getInputTypeIndex());
                if (aButtonBean.getNextPageId() != -1) {

                    // The first-screen flag is set before the new MainActivity starts, according
                    // to whether the target is the first page.
                    if (AppManager.getAppManager().isFirstPageId(aButtonBean.getNextPageId())) {
                        AppManager.getAppManager().setIsOnFirstScreen(true);
                    } else {
                        AppManager.getAppManager().setIsOnFirstScreen(false);
                    }

                    PageBean pageBean = AppManager.getAppManager().getPageDataForId(aButtonBean.getNextPageId());
                    Intent lIntent = new Intent(mContext, MainActivity.class);
                    // Start type 2 is used when AppManager already holds the target page's data,
                    // and 3 when it does not. CLEAR_TASK together with NEW_TASK makes the new
                    // activity replace the current task.
                    if (pageBean != null) {
                        Log.e("CustomView", "onButtonClick: MainActivity.class ");
                        lIntent.putExtra("activity_start_type", 2);
                    } else {
                        lIntent.putExtra("activity_start_type", 3);
                    }

                    lIntent.putExtra("activity_page_id", aButtonBean.getNextPageId());
                    lIntent.putExtra("activity_menu_id", mContentData.getMenuId());
                    lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(lIntent);

                } else if (aButtonBean.getNextPageId() == -1 && aButtonBean.getInputTypeIndex() == 0) {

                    // With input type 0 the button text is sent to the server at once. A splash
                    // button first schedules the splash activity; any other button starts the
                    // user-interaction disconnect timer.
                    if (aButtonBean.getIsSplash() == Constant.BUTTON_IS_SPLASH) {

                        // A new handler is made for each splash click, because stopSplashMsgTimer
                        // sets the previous one to null.
                        mSplashMsgHandler = new Handler();
                        startSplashMsg(aButtonBean.getSplashMsgData());

                    } else {
                        AppManager.getAppManager().startUserInteractionDisconnectTimer_shyam(mContext);
                    }

                    startRequestForSendDialogData(aButtonBean.getText(), mContentData.getMenuId(), aButtonBean.getId());

                } else if (aButtonBean.getNextPageId() == -1 && aButtonBean.getInputTypeIndex() == 1) {
                    AppManager.getAppManager().setIsOnFirstScreen(false);
                    Intent lIntent = new Intent(mContext, PopUpDialogActivity.class);
                    lIntent.putExtra("button_bean", aButtonBean);
                    lIntent.putExtra("activity_menu_id", mContentData.getMenuId());
                    mContext.startActivity(lIntent);
                } else if (aButtonBean.getNextPageId() == -1 && aButtonBean.getInputTypeIndex() == 2) {
                    AppManager.getAppManager().setIsOnFirstScreen(false);
                    Intent lIntent = new Intent(mContext, PopUpDialogActivity.class);
                    lIntent.putExtra("button_bean", aButtonBean);
                    lIntent.putExtra("activity_menu_id", mContentData.getMenuId());
                    mContext.startActivity(lIntent);
                }
            } else {
                Utils.showToast(mContext, mContext.getString(R.string.NoInternetMsg));
                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Posts the clicked button's text to the send_popup_data endpoint.
     * Parameters: device_id, feedback_message (ends with "$"), answered_at,
     * res_txt, menu_id and button_id.
     */
    private void startRequestForSendDialogData(final String aButtonClick, final int aMenuId, final int aButtonId) {
        try {
            if (Utils.isConnectingToInternet(mContext)) {
                final String deviceId = AppManager.getAppManager().getDeviceId(mContext);
                String baseURl = AppManager.getAppManager().getBaseUrl(mContext);
                // Nothing is sent when the device id or the base URL is null. The endpoint is the
                // base URL with /send_popup_data appended.
                if (deviceId != null && baseURl != null) {

                    baseURl = AppManager.getAppManager().getBaseUrl(mContext) + "/send_popup_data";
                    StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseURl,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        JsonParser jsonParser = new JsonParser();
                                        MyLog.printMain(response);
                                        // The response is parsed as a JSON object and then into a
                                        // StatusResponse. Any parse error is only logged, and the
                                        // status is not changed.
                                        JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
                                        StatusResponse responseObj = gson.fromJson(jsonResp, StatusResponse.class);

                                    } catch (Exception aEx) {
                                        MyLog.printMain("Dialog popup get data = " + aEx);
                                    }
                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A missing connection sets the disconnected status; every
                                    // other Volley error sets the server-disconnected status.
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
                            params.put("feedback_message", aButtonClick + "$");
                            // answered_at is the current time in milliseconds, sent as a decimal
                            // string, and res_txt is always sent empty.
                            params.put("answered_at", DateUtils.getCurTimeInMillis() + "");
                            params.put("res_txt", "");
                            params.put("menu_id", aMenuId + "");
                            params.put("button_id", aButtonId + "");
                            return params;
                        }
                    };
                    // A 2500 ms initial timeout with up to 3 retries, so a request can be tried
                    // four times in all.
                    mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3,
                            1.0f));
                    // Added to the app-wide Volley queue under the NoActionButton tag.
                    AppController.getInstance().addToRequestQueue(mStrRequest, "NoActionButton");
                }
            } else {
                Utils.showToast(mContext, mContext.getString(R.string.NoInternetMsg));
                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSplashMsg(SplashMessageBean aSplashMessageBean) {
        // A null bean schedules nothing and leaves the handler made by onButtonClick unused.
        if (aSplashMessageBean != null) {
            try {
                mSplashMsgBean = aSplashMessageBean;
                // The timer's callback launches the activity 10 ms later, once.
                startSplashMsgTimer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the callback with a 10 ms delay; without a handler nothing is scheduled.
     */
    private void startSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                MyLog.printSpecialMsg("startSplashMsgTimer()");
                mSplashMsgHandler.postDelayed(mSplashMsgCallback, 10L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any pending splash launch and drops the handler. The callback itself calls this
     * before it starts the activity.
     */
    private void stopSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                MyLog.printSpecialMsg("stopSplashMsgTimer()");
                mSplashMsgHandler.removeCallbacks(mSplashMsgCallback);
                mSplashMsgHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps, in their original order, the entries that name an existing file under external
     * storage, and skips null and empty ones. For "a.jpg,,b.jpg" with only b.jpg present, the
     * result holds just b.jpg.
     */
    private ArrayList<String> getavailable_imagelist(String[] imageDataList) {

        ArrayList<String> myavailableimageDataList = new ArrayList<String>();
        for (int i = 0; i < imageDataList.length; i++) {
            String curUrl = imageDataList[i];
            if (curUrl != null && curUrl.length() > 0) {
                String imageFilePath = Environment.getExternalStorageDirectory() + File.separator + curUrl;
                Log.i("ImgURL:", curUrl + " localPath:" + imageFilePath);
                File file = new File(imageFilePath);
                if (file.exists()) {
                    myavailableimageDataList.add(curUrl);
                }

            }
        }
        return myavailableimageDataList;
    }
}
