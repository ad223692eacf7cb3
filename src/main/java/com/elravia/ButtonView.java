/*
 * Builds a rounded, colored, clickable button cell from a ButtonBean, with an optional icon and an
 * optional HTML text label inside an inflated root layout. The constructor applies the background,
 * corner radius, padding and click handling right away. It then waits for the first global layout
 * pass so the measured width and height are known. Only then does setImagePosition place the icon
 * and text as fractions of that size. Clicks hand the same bean to the supplied
 * CallBackCustomButtonClick, and setTextData runs the text helpers in turn whenever the label is
 * shown.
 */
package com.elravia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravia.bean.ButtonBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;

public class ButtonView extends RelativeLayout{

    private TextView mTextView;
    private Context mContext;
    private ImageView mIconIv;
    private View mMainLayout;
    /**
     * Called with mButtonData on every click or touch-down; it is not null-checked, so the
     * constructor argument must be non-null for clicks to work.
     */
    private CallBackCustomButtonClick mCallBackCustomButtonClick;
    /**
     * Read by the constructor, the layout listener and both click handlers, so the constructor's
     * aData must be non-null.
     */
    private ButtonBean mButtonData;
    private RelativeLayout mRootRl;

    public ButtonView(Context context,final ButtonBean aData,final CallBackCustomButtonClick aCallBackCustomButtonClick) {
        super(context);
        this.mContext = context;
        mButtonData = aData;
        mCallBackCustomButtonClick = aCallBackCustomButtonClick;
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        mMainLayout = li.inflate(R.layout.cell_view,this);
        setBackgroundColor(Color.TRANSPARENT);
        mRootRl = (RelativeLayout) mMainLayout.findViewById(R.id.rl_cell_view_root);
        // Color.RED is the fallback used when the bean's color string is null or fails to parse.
        setBorderAndBgColor(mButtonData.getBgColor(),Color.RED,mButtonData.getBorderRadius());
        // The int casts truncate the float paddings, so 4.7 becomes 4 pixels.
        mRootRl.setPadding((int)aData.getInternalPaddingLeft(),(int)aData.getInternalPaddingTop(),(int)aData.getInternalPaddingRight(),(int)aData.getInternalPaddingBottom());
        //*********Icon customization ***********************
        mIconIv = new ImageView(mContext);
        // The icon and text views are created here but attached to the root only later, inside
        // setImagePosition.
        mTextView = new TextView(mContext);
        ViewTreeObserver vto = mMainLayout.getViewTreeObserver();
        // getWidth and getHeight return 0 before the first measure, and placement multiplies
        // fractions by them, so the work waits for the first layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mMainLayout.getHeight();
                int width = mMainLayout.getWidth();
                try{
                    setImagePosition(mButtonData,width,height,true);
                    // The listener removes itself after its first run; otherwise every later
                    // layout pass would remove and re-add the child views again.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else if (Build.VERSION.SDK_INT < 16){
                        mMainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }else {
                        mMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }catch (Exception aEx){
                    aEx.printStackTrace();
                }
            }
        });
    }

    /**
     * BigDecimal with HALF_UP absorbs float error in the fraction differences: 1.0f - 0.30f gives
     * about 0.699999988, which becomes 0.70.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public void setImagePosition(ButtonBean aButtonData,int aWidth,int aHeight,boolean aFirstTime){
        try{
            // Each area is a box given as fractions of the button, from start to end, where 0 is
            // the left or top edge and 1 is the right or bottom edge.
            float imgStartX = 0.0f,imgStartY = 0.0f,imgEndX = 1.0f,imgEndY = 1.0f;
            float textStartX = 0.0f,textStartY = 0.0f,textEndX =1.0f,textEndY = 1.0f;
            boolean showImage = false, showText = false;
            int buttonTypeIndex = aButtonData.getButtonTypeIndex();
            // For example, the left-image type gives the image 0 to 0.30 and the text 0.30 to 1.0
            // of the width. The right-image type gives the image 0.70 to 1.0 and the text 0 to
            // 0.70. An unknown index leaves both flags false and hides both views.
            switch (buttonTypeIndex) {
                case Constant.BUTTON_WITH_ONLY_TEXT_INDEX:
                    //only text
                    showText = true;
                    break;
                case Constant.BUTTON_WITH_LEFT_IMAGE_AND_TEXT_INDEX:
                    //image + text
                    showImage = true;
                    showText = true;
                    imgEndX = 0.30f;
                    textStartX = imgEndX;
                    break;
                case Constant.BUTTON_WITH_FULL_IMAGE_INDEX:
                    //only image
                    showImage = true;
                    break;
                case Constant.BUTTON_WITH_RIGHT_IMAGE_INDEX:
                    //text +image
                    showImage = true;
                    showText = true;
                    imgStartX = 0.70f;
                    textEndX = imgStartX;
                    break;
                default:
                    break;
            }
            if(showImage) {
                mIconIv.setScaleType(ImageView.ScaleType.FIT_XY);
                mIconIv.setBackgroundResource(android.R.color.transparent);

                // The size is given by the width and height percent fields rather than pixels, so
                // the 0,0 pixel size is only a placeholder.
                android.support.percent.PercentRelativeLayout.LayoutParams params =
                        new android.support.percent.PercentRelativeLayout.LayoutParams(0, 0);

                PercentLayoutHelper.PercentLayoutInfo info =
                        params.getPercentLayoutInfo();
                info.widthPercent = round( imgEndX - imgStartX,2);
                info.heightPercent = round( imgEndY - imgStartY,2);
                mIconIv.setLayoutParams(params);

                // The start fraction times the measured size gives the offset: with a width of
                // 200, the right-image case puts the icon at x = 0.70 * 200 = 140.
                float actualX = imgStartX * aWidth;
                mIconIv.setX(actualX);

                float actualY = imgStartY * aHeight;
                mIconIv.setY(actualY);

                // addView throws if the view already has a parent, so when this runs again the
                // view is detached first.
                if (mIconIv.getParent() != null) {
                    mRootRl.removeView(mIconIv);
                }
                mRootRl.addView(mIconIv);
                setImageByPath(mButtonData.getImg());
                mIconIv.setVisibility(View.VISIBLE);
            }else{
                mIconIv.setVisibility(View.GONE);
            }

            if(showText){
                android.support.percent.PercentRelativeLayout.LayoutParams params =
                        new android.support.percent.PercentRelativeLayout.LayoutParams(0, 0);

                PercentLayoutHelper.PercentLayoutInfo info =
                        params.getPercentLayoutInfo();
                // With the left-image type this yields a text width of 0.70 and a height of 1.0.
                info.widthPercent = round( textEndX - textStartX,2);
                info.heightPercent = round( textEndY - textStartY,2);
                mTextView.setLayoutParams(params);
                float actualX = textStartX * aWidth;
                mTextView.setX(actualX);
                float actualY = textStartY * aHeight;
                mTextView.setY(actualY);
                if (mTextView.getParent() != null) {
                    mRootRl.removeView(mTextView);
                }
                mRootRl.addView(mTextView);
                setTextData(aButtonData);
                // Set again because an earlier call may have hidden the text.
                mTextView.setVisibility(View.VISIBLE);
            }else{
                    mTextView.setVisibility(View.GONE);
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * The string is parsed as HTML, so tags such as b or br render as styling rather than literal
     * text.
     */
    public void setText(String aText) {
        try{
            if(mTextView!=null){
                mTextView.setText(Html.fromHtml(aText));
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }
    /**
     * This method use to set image in button view
     *
     * @param aImagePath
     */
    public void setImageByPath(String aImagePath) {
        try{
            if(aImagePath != null && aImagePath.length()>0 && mIconIv!=null){
                if(aImagePath.contains("http://") || aImagePath.contains("https://")){
                    Picasso.with(mContext)
                            .load(aImagePath)
                            .placeholder(R.drawable.table_default)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .into(mIconIv);
                }else{
                    // A relative value such as icons/a.png is joined to the external storage
                    // directory with the platform separator.
                    String localPath = Environment.getExternalStorageDirectory() + File.separator + aImagePath;
                    Log.i("ButtonImgURL:",aImagePath+" localPath:"+localPath);
                    File imageFile = new File(localPath);
                    if(imageFile!=null){
                        Picasso.with(mContext)
                                .load(imageFile)
                                .placeholder(R.drawable.table_default)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(mIconIv);
                    }else{
                        mIconIv.setBackgroundResource(R.drawable.table_default);
                    }
                }
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * This method use to set text size in button view
     *
     * @param aSize
     */
    public void setTextSize(float aSize,float aDefaultTextSize) {
        try{
            if(mTextView!=null){
                // A size of 0 means the caller's default; setTextData passes
                // Constant.DEFAULT_TXT_SIZE. The value is in sp, so it follows the user's font
                // scale.
                float size = aSize;
                if(aSize==0){
                    size = aDefaultTextSize;
                }
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * A null or unparseable color string keeps aDefaultBgColor. The fill and radius go into a
     * GradientDrawable that becomes the root background. Press feedback and click dispatch depend
     * on the API level.
     */
    public void setBorderAndBgColor(String aBgColorStr,int aDefaultBgColor,float aRadius){
        int bgColor = aDefaultBgColor;
        if(aBgColorStr!=null){
            try{
                bgColor = Color.parseColor(aBgColorStr);
            }catch (Exception aEx){
                aEx.printStackTrace();
            }
        }
        try{
            mRootRl.setBackgroundResource(R.drawable.custom_button_view);
            GradientDrawable bgColorGradlientDrawable = new GradientDrawable();
            bgColorGradlientDrawable.setColor(bgColor);
            bgColorGradlientDrawable.setCornerRadius(aRadius);

            int pressedColor = Color.BLACK;
            // ColorStateList picks the first state set that matches, and the empty set matches
            // every state, so it must come last or the pressed color would never show.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_pressed}, // pressed
                    new int[] { }  // default
            };

            int[] colors = new int[] {
                    pressedColor,
                    bgColor
            };

            ColorStateList colorStateList =
                    new ColorStateList(states,colors);
            // From API 21 the drawable itself switches to black while pressed, and a normal click
            // listener reports the click after release.
            if(Build.VERSION.SDK_INT>=21){
                bgColorGradlientDrawable.setColor(colorStateList);
                mRootRl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mButtonData!=null && mRootRl!=null){
                            mCallBackCustomButtonClick.onButtonClick(mButtonData);
                        }
                    }
                });
            }else{
                // Before API 21 the press is shown with a black color filter on touch-down, and
                // the callback also fires on touch-down. Returning true for down and up keeps the
                // later events of the gesture coming to this listener.
                mRootRl.setOnTouchListener(new OnTouchListener() {
                    public boolean onTouch(View V, MotionEvent event) {
                        boolean isHandled = false;
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mRootRl.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                            if(mButtonData!=null && mRootRl!=null){
                                mCallBackCustomButtonClick.onButtonClick(mButtonData);
                            }
                            isHandled = true;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            mRootRl.getBackground().setColorFilter(null);
                            isHandled = true;
                        }
                        return isHandled;
                    }
                });
            }
            // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                mRootRl.setBackgroundDrawable(bgColorGradlientDrawable);
            } else {
                mRootRl.setBackground(bgColorGradlientDrawable);
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * Only horizontal padding is applied, taken from the bean's left and right button space and
     * truncated to whole pixels.
     */
    private void setTextPadding(){
        try{
            if(mTextView!=null){
                mTextView.setPadding((int)mButtonData.getButtonSpaceLeft(), 0, (int)mButtonData.getButtonSpaceRight(), 0);
            }

        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * Same fallback pattern as the background: a null or unparseable string keeps aDefaultColor,
     * which setTextData passes as black.
     */
    public void setTxtColor(String aColorStr,int aDefaultColor) {
        int color = aDefaultColor;
        if(aColorStr!=null){
            try{
                color = Color.parseColor(aColorStr);
            }catch (Exception aEx){
                aEx.printStackTrace();
            }
        }
        try{
            if(mTextView!=null){
                mTextView.setTextColor(color);
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * Any index that matches no alignment constant falls through to centered text.
     */
    private void setTextViewGravity(int aAlignmentIndex){
        try{
            if(mTextView!=null){
                switch (aAlignmentIndex) {
                    case Constant.TEXT_ALIGNMENT_INDEX_LEFT:
                        //left
                        mTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        break;
                    case Constant.TEXT_ALIGNMENT_INDEX_RIGHT:
                        //right
                        mTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        break;
                    case Constant.TEXT_ALIGNMENT_INDEX_CENTER:
                        //center
                        mTextView.setGravity(Gravity.CENTER );
                        break;
                    default:
                        //center
                        mTextView.setGravity(Gravity.CENTER);
                }
            }
        }catch (Exception aEx){
            aEx.printStackTrace();
        }
    }

    /**
     * Sets the HTML text, then size, padding, gravity and color from the bean. It ends with an end
     * ellipsis for overflow and the shared font from AppManager.
     */
    public void setTextData(ButtonBean aTextData) {
        try{
            setText(aTextData.getText());
            mTextView.setBackgroundResource(android.R.color.transparent);
            setTextSize(aTextData.getFontSize(),Constant.DEFAULT_TXT_SIZE);
            setTextPadding();
            setTextViewGravity(aTextData.getTextAlignIndex());
            setTxtColor(aTextData.getTextColor(),Color.BLACK);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            AppManager.getAppManager().Applyfont(mContext,mTextView);
        }catch (Exception aEx) {
            aEx.printStackTrace();
        }
    }
}
