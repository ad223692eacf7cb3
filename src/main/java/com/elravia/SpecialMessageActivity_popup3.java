/*
 * Builds a full-screen popup that cannot be cancelled by touching outside it, from a
 * SpecialDialogBean passed in the launching intent. Each "<br>" segment of the dialog message
 * becomes a label over either a text field or a spinner. A text field takes its input through
 * KeyboardActivity, and a spinner holds a parenthesised list of choices. Each comma-separated
 * entry of the popup data becomes a button. A button tap collects the current field values in the
 * order they were defined, joins them after the button text, POSTs them to the server's
 * send_popup_data endpoint and finishes; a "<S>" button also opens SplashMessageActivity when the
 * bean is a splash message. initUI fills the field lists and sSequence, and handleButtonClick and
 * onActivityResult depend on them, so initUI must run before either.
 */
package com.elravia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the views and parsed message state for one popup; the same index in the paired field and
 * id lists refers to the same view.
 */
public class SpecialMessageActivity_popup3 extends AppCompatActivity {

    /**
     * Also used, with a "_popup3" suffix, for the receiver's logs, and as the Volley request tag,
     * so queued requests can be cancelled by it.
     */
    private static final String TAG = "SpecialMessageActivity";

    private TextView mTvTitle;
    private LinearLayout mLlMain;
    private Context mContext;

    /**
     * Set only when the bean's isSplash flag is 1; mSplashMsgCallback forwards it to
     * SplashMessageActivity.
     */
    private SplashMessageBean mSplashMsgBean;

    private SpecialDialogBean mSpecialDialogBean;
    /**
     * Created in onCreate and used only to post mSplashMsgCallback on the main thread.
     */
    private Handler mSplashMsgHandler;
    /**
     * Read from "activity_menu_id": -1 when extras exist but the key is missing, and 0 when the
     * intent has no extras. It is sent as menu_id and passed on to the splash screen.
     */
    private int mMenuId;
    private IntentFilter mCloseIntentFilter;
    /**
     * Text fields in creation order; edittextidlist holds each field's generated view id at the
     * same index, and onActivityResult uses it to map a KeyboardActivity result back to its field.
     */
    ArrayList<EditText> edittextlist;
    ArrayList<Spinner> spinnerlist;
    ArrayList<Integer> edittextidlist;
    ArrayList<Integer> spinnertextidlist;
    /**
     * The raw "<br>" segments of the message, kept so handleButtonClick can walk them again and
     * tell spinner segments from text segments.
     */
    String[] sSequence;


    /**
     * Registered in onCreate for the "Menuapp.popup.close" action and unregistered in onDestroy;
     * any such broadcast that gets through finishes the popup.
     */
    BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MyLog.printdebuglogs(TAG +"_popup3", "BroadcastReceiver");
                finish();
                MyLog.printdebuglogs(TAG +"_popup3", "BroadcastReceiver11111");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // separated  text by "<br>" and ":" and "~"
    ArrayList<String> edittextValuelist = new ArrayList<>();
    /**
     * Both value lists are rebuilt on every button click and used up from the front while the
     * reply string is joined.
     */
    ArrayList<String> spinnerValuelist = new ArrayList<>();
    /**
     * Cleared each time initUI builds the popup.
     */
    HashMap<String, String> mMap = new HashMap<String, String>();
    /**
     * paddingbtm is the bottom spacing in dp from AppManager, or 10 when that returns 0.
     * paddingPixel is that value times the screen density, e.g. 10 dp at density 2.0 gives 20 px,
     * and it is used as the bottom margin of every field, spinner and button.
     */
    private int paddingbtm =0, paddingPixel=0;


    /**
     * Returns true at the first char whose Unicode block is ARABIC, so only that basic block
     * counts and not the Arabic supplement or presentation-form blocks. An empty string returns
     * false, and a null string throws NullPointerException from toCharArray.
     */
    public static boolean textContainsArabic(String text) {
        char[] charArray = text.toCharArray();

        for (char c : charArray) {
            if (Character.UnicodeBlock.of(c)
                    == Character.UnicodeBlock.ARABIC) {
                return true;
            }
        }
        return  false;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature below must run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        super.onCreate(savedInstanceState);
        // Hide the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setFullScreen();
        Log.e(TAG,"getIsSplash-------->");
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setContentView(R.layout.activity_special_message_popup3);

        mCloseIntentFilter = new IntentFilter();
        mCloseIntentFilter.addAction("Menuapp.popup.close");

        // Only broadcasts sent by holders of the named permission reach mCloseReceiver. Manifest
        // here resolves to the app package's own Manifest class, since android.Manifest is not
        // imported.
        registerReceiver(mCloseReceiver, mCloseIntentFilter, Manifest.permission.BROADCAST, null);

        mContext = this;
        mSplashMsgHandler = new Handler();
        // To set the dialog not be cancelled by touching outside the dialog.
        setFinishOnTouchOutside(false);

        // Without extras the bean stays null, so initUI skips building fields and buttons and
        // mMenuId stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mSpecialDialogBean = getIntent().getParcelableExtra("special_msg_bean");
            mMenuId = getIntent().getIntExtra("activity_menu_id",-1);
        }

        if(mSpecialDialogBean!=null){
            Log.e(TAG,"getIsSplash-------->"+mSpecialDialogBean.getIsSplash());
            // To manage special messages check if it is a  Splash message
            if(mSpecialDialogBean.getIsSplash() == 1){
                // set the Splash messages data to display Splash messages UI
                mSplashMsgBean = mSpecialDialogBean.getSplashMsgData();
            }
        }

        // Called after mContext is set, because every view built in initUI is created with it.
        initUI();
    }

    private void initUI() {
        try {
            //reset OnFirst Screen flag since this is not OnFirst Screen
            AppManager.getAppManager().setIsOnFirstScreen(false);

            mLlMain = findViewById(R.id.ll_special_popup_main_popup3);
            mTvTitle = findViewById(R.id.tv_special_popup_title);

            // Read before any field or button is built, because paddingPixel is their bottom
            // margin.
            paddingbtm = AppManager.getAppManager().get_BOTTOM_PADDING(mContext);
            if(paddingbtm ==0)
                paddingbtm =10;

            float density = this.getResources().getDisplayMetrics().density;
            paddingPixel = (int) (paddingbtm * density);

            if (mSpecialDialogBean != null) {
                // Adding text on "Title" TextView from the settings which get while
                // creating SpecialDialogBean object
                setTextViewGravity(mSpecialDialogBean.getTextAlignIndex(), mTvTitle);

                mTvTitle.setText(mSpecialDialogBean.getDialogTitle());
                AppManager.getAppManager().Applyfont(this,mTvTitle);


                Log.e("POPUP3" , "TypeId--> "+mSpecialDialogBean.getDialogTypeId());

                // Only the POPUP3 confirmation type builds fields and buttons; other types show
                // only the title.
                if(mSpecialDialogBean.getDialogTypeId()==Constant.DIALOG_CONFIRMATION_TYPE_POPUP3)
                {

                    String str = mSpecialDialogBean.getDialogMsg();
                    Log.e("POPUP3" , "str--> "+str);

                    String[] segments;
                    // Example message "Name:John~1~2~20<br>Size:(S,M,L)~0" gives two segments:
                    // label "Name" with value "John~1~2~20", and label "Size" with value
                    // "(S,M,L)~0". A segment with no ":" throws, and the outer catch then stops
                    // building the remaining segments and the buttons.
                    segments = str.split("<br>"); // For text
                    int arrlen = segments.length;
                    sSequence = new String[arrlen];
                    // The array allocated on the line above is replaced by the split result
                    // itself, so sSequence and segments are the same array.
                    sSequence = segments;
                    String[] labels = new String[arrlen];
                    String[] values = new String[arrlen];
                    edittextlist = new ArrayList<>();
                    edittextidlist = new ArrayList<>();
                    spinnerlist = new ArrayList<>();
                    spinnertextidlist = new ArrayList<>();
                    if(mMap!=null)
                        mMap.clear();
                    // The label is added before its field, so in mLlMain each label sits directly
                    // above its input.
                    for (int i = 0; i < arrlen; i++) {
                        Log.e("POPUP3" , i+"--> "+segments[i]);
                        // Only the parts before the first and second ":" are used, so any further
                        // ":" in a value cuts off the rest of that value.
                        String[] labelAndValue = segments[i].split(":"); //for label and edittext
                        labels[i] = labelAndValue[0];
                        Log.e("POPUP3" , i+" array2--> "+labels[i]);
                        addlabel(labels[i]);
                        values[i] = labelAndValue[1];
                        break_for_edittext(values[i]);
                    }

                    Log.e(TAG," array3= " + Arrays.toString(values));

                    String[] sArray;
                    // Button texts are comma-separated, e.g. "<S>Start,Cancel" gives a "Start"
                    // button with the splash behaviour and a plain "Cancel" button.
                    sArray = mSpecialDialogBean.getPopupData().split(","); //for button
                    addButtons(sArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a value on "~" into text, edit mode, minimum length and maximum length; e.g.
     * "John~1~2~20" gives "John", "1", "2", "20". The two lengths default to "0" when absent. A
     * value with no "~" throws at valueParts[1], the local catch logs it, and no field is added
     * for that segment.
     */
    private void break_for_edittext(String str) {
        try
        {
            Log.e("break_for_edittext" , " str--> "+str);
            String[] valueParts;
            valueParts = str.split("~");
            String edt_val = valueParts[0].trim();
            String edit_mode = valueParts[1];
            String edit_min_len = "0";
            String edit_max_len = "0";
            if(valueParts.length >2 )
                edit_min_len = valueParts[2];
            if(valueParts.length >3 )
                edit_max_len = valueParts[3];


            // A value in parentheses is a comma separated list of spinner choices
            if(edt_val.contains("(") || edt_val.contains(")") ){
                // Every parenthesis is removed, not only the outer pair, so "(S,M,L)" becomes
                // "S,M,L" and TextUtils.split then gives the choices S, M and L.
                edt_val = edt_val.replace("(", "");
                edt_val = edt_val.replace(")", "");

                String[] choices = TextUtils.split(edt_val, ",");


                Log.i("break_for_edittext " , "1111111 spinner value= " + Arrays.toString(choices));
                addSpinner(edt_val,edit_mode,edit_min_len,edit_max_len,choices);
            }
            else {
                addEdittext(edt_val,edit_mode,edit_min_len,edit_max_len);
            }
            Log.e("111break_for_edittext" , " edt_val--> "+edt_val);
            Log.e("111break_for_edittext" , " edit_mode--> "+edit_mode);
            Log.e("111break_for_edittext" , " edit_min_len--> "+edit_min_len);
            Log.e("111break_for_edittext" , " edit_max_len--> "+edit_max_len);
        }catch (Exception e){
                e.printStackTrace();
        }
    }

    /**
     * Adds a black 16sp all-caps label with 20 px side margins, given in pixels because setMargins
     * takes pixels, to the end of mLlMain.
     */
    private void addlabel(String labelstring) {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(20, 0, 20, 0);
            TextView label = new TextView(mContext);
            label.setLayoutParams(param);
            // Defining dynamic id for every button to manage future task, for example
            // checking custom border , background colour etc.
            label.setId(View.generateViewId());
            label.setTextColor(getResources().getColor(R.color.colorBlack));
            label.setAllCaps(true);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label.setText(labelstring);
            AppManager.getAppManager().Applyfont(this,label);
            mLlMain.addView(label);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * TYPE_NULL and no focus in touch mode keep the soft keyboard from opening; text reaches the
     * field only through KeyboardActivity when it is clicked. Edit mode "0" disables the field and
     * shows the disabled border; any other value enables it. A disabled view gets no clicks, so
     * its text cannot be changed.
     */
    private void addEdittext(String labelstring,String edit_mode,String minlen,String maxlen) {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(20, 10, 20, paddingPixel);
            EditText field = new EditText(mContext);
            field.setLayoutParams(param);
            // Defining dynamic id for every button to manage future task, for example
            // checking custom border , background colour etc.
            field.setId(View.generateViewId());
            field.setInputType(InputType.TYPE_NULL);
            field.setFocusableInTouchMode(false);
            field.setTextColor(getResources().getColor(R.color.colorBlack));
            field.setAllCaps(true);
            field.setBackgroundResource(R.drawable.border_shape);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            Log.e(TAG,labelstring +"  --> edit_mode: "+edit_mode +" maxlen= "+ maxlen+" minlen= " + minlen);
            field.setText(labelstring);
            if(edit_mode.equals("0")){
                field.setEnabled(false);
                field.setBackgroundResource(R.drawable.disable_border_shape);
            }else{
                field.setEnabled(true);
            }

            // The field's generated id goes out as view_id and comes back in the result, so
            // onActivityResult knows which field to fill. The current text is the default, and the
            // length limits are passed on as strings.
            field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    //Keyboard activity Intent

                    Intent intent = new Intent (mContext, KeyboardActivity.class);
                    intent.putExtra("view_id",field.getId() );
                    intent.putExtra("text_title","Your Feedback for us" );
                    intent.putExtra("keyboard_type_id", Constant.ALPHANUMERIC_KEYBOARD);
                    intent.putExtra("default_value",field.getText().toString().trim());
                    intent.putExtra("differ_key","1");
                    intent.putExtra("max_char_key",maxlen);
                    intent.putExtra("min_char_key",minlen);

                    startActivityForResult(intent, Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT);
                }
            });
            AppManager.getAppManager().Applyfont(this,field);
            // Both lists get the field at the same index, which keeps the id-to-field lookup in
            // onActivityResult correct.
            edittextlist.add(field);
            edittextidlist.add(field.getId());
            mLlMain.addView(field);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shows the choices with the platform dropdown item layout; labelstring and the length limits
     * are only logged here. Edit mode "0" disables the spinner with the disabled border, and any
     * other mode uses the normal border.
     */
    private void addSpinner(String labelstring,String edit_mode,String minlen,String maxlen,String sArrayval[]) {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(20, 10, 20, paddingPixel);

            Spinner spinner = new Spinner(mContext);
            ArrayAdapter<String> spinnerArrayAdapter;
            spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, sArrayval);

            spinner.setAdapter(spinnerArrayAdapter);
            Log.e(TAG , "addSpinner: ");
            spinner.setLayoutParams(param);
            // Defining dynamic id for every button to manage future task, for example
            // checking custom border , background colour etc.
            spinner.setId(View.generateViewId());
            Log.e(TAG,"  --> edit_mode: "+edit_mode +" maxlen= "+ maxlen+" minlen= " + minlen);
            if(edit_mode.equals("0")){
                spinner.setEnabled(false);
                spinner.setBackgroundResource(R.drawable.disable_border_shape);
            }else{
                spinner.setEnabled(true);
                spinner.setBackgroundResource(R.drawable.border_shape);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Shows the chosen value as a short toast; the value is read again from the
                    // spinner when a button is tapped.
                    Toast.makeText(
                            mContext,
                            " "
                                    + sArrayval[position],
                            Toast.LENGTH_SHORT).show();
                    String srtval = sArrayval[position];

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            // Spinners are kept in creation order, which handleButtonClick relies on to pair them
            // with the spinner segments of sSequence.
            spinnerlist.add(spinner);
            spinnertextidlist.add(spinner.getId());
            mLlMain.addView(spinner);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * All buttons share one LayoutParams instance. Each has a rounded default background, white
     * 30sp text and its own generated id, and they are added below the fields in the order given.
     */
    private void addButtons(String sArray[]) {
        try {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(20, 10, 20, paddingPixel);
            for (int i = 0; i < sArray.length; i++) {
                String strTxt = sArray[i].trim();

                final  Button button = new Button(mContext);
                button.setLayoutParams(param);
                button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // Defining dynamic id for every button to manage future task, for example
                // checking custom border , background colour etc.
                button.setId(View.generateViewId());
                setBorderAndBgColor(button,10f);
                button.setTextColor(getResources().getColor(R.color.colorWhite));
                button.setAllCaps(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                 // A "<S>" prefix is cut off the displayed text, e.g. "<S>Start" shows "Start".
                 if(strTxt.startsWith("<S>")) {
                     button.setText(strTxt.substring(3));
                     AppManager.getAppManager().Applyfont(this, button);
                     // If the button contains a START Tag then we need to make an API call
                     button.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             // Connectivity is checked first. When offline, the popup stays open,
                             // a toast is shown and the status is set to disconnected, so nothing
                             // is sent.
                             if (Utils.isConnectingToInternet(mContext)) {
                                 handleButtonClick("" + button.getText());
                                 finish();
                                 Log.e(TAG,"getIsSplash 22-------->"+mSpecialDialogBean.getIsSplash());
                                 // The splash callback is posted after finish() has been called,
                                 // and it starts SplashMessageActivity with the splash bean.
                                 if(mSpecialDialogBean.getIsSplash() == 1){
                                     startSplashMsgTimer();
                                 }
                             } else {
                                 Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                                 AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);

                             }
                         }
                     });
                 }else {
                     // A plain button only submits the values and closes the popup, with no splash
                     // step.
                     button.setText(strTxt);
                     AppManager.getAppManager().Applyfont(this, button);
                     // If the button doesn't contain a tag then we need to make an API call
                     button.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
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
                mLlMain.addView(button);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the field values in sSequence order into Constant.FEEDBACK_EDIT_BTN, then prefixes the
     * button text to build the feedback message. Example: segments "Name:John~1" and
     * "Size:(S,M)~1", field text "John" and spinner choice "M" give "John,M"; with button "Cancel"
     * the message is "Cancel$,John,M".
     */
    private void handleButtonClick(String aButtonClick) {
        try {
            edittextValuelist = new ArrayList<>();
            spinnerValuelist = new ArrayList<>();
            // FEEDBACK_EDIT_BTN is a static field shared through Constant; it is reset on every
            // click, so it holds the values of the last click.
            Constant.FEEDBACK_EDIT_BTN = "";
            for (int i = 0; i < edittextlist.size(); i++) {
                // getText returns the stored text; setAllCaps changes only how it is shown, so
                // values are sent in their original case.
                edittextValuelist.add(edittextlist.get(i).getText().toString());
            }
            for (int i = 0; i < spinnerlist.size(); i++) {
                // Each spinner's current choice is taken as a string; a spinner with no choices
                // has no selected item, and the outer catch then stops the send.
                spinnerValuelist.add(spinnerlist.get(i).getSelectedItem().toString());
            }

            // Collect the values in the order the fields were defined
            for(int i= 0;i<sSequence.length;i++){
                // Each segment takes the first remaining value from either the spinner list or the
                // edit-text list, so both lists must have been filled in the same order as
                // sSequence in initUI. The test here runs, as in initUI, on the value between the
                // first ":" and the first "~", e.g. "(S,M)" from "Size:(S,M)~1".
                String edt_val = sSequence[i].split(":")[1].split("~")[0];
                if(edt_val.contains("(") || edt_val.contains(")") ){
                    Log.i("handleButtonClick " , "1111111 spinner value= " + spinnerValuelist.get(0));
                    // The empty test is on the string joined so far, so when the first values are
                    // blank the next one gets no leading comma: a blank text value then "M" gives
                    // "M", not ",M".
                    if(Constant.FEEDBACK_EDIT_BTN.equalsIgnoreCase("")) {
                        Constant.FEEDBACK_EDIT_BTN = spinnerValuelist.get(0);
                    }else{
                        Constant.FEEDBACK_EDIT_BTN = Constant.FEEDBACK_EDIT_BTN + "," + spinnerValuelist.get(0);
                    }
                    // Removing the used head makes the next spinner segment read the next
                    // spinner's value.
                    spinnerValuelist.remove(0);
                }else{
                    Log.i("handleButtonClick ", "1111111 edittext value= " + edittextValuelist.get(0));
                    if(Constant.FEEDBACK_EDIT_BTN.equalsIgnoreCase("")) {
                        Constant.FEEDBACK_EDIT_BTN = edittextValuelist.get(0);
                    }else{
                        Constant.FEEDBACK_EDIT_BTN = Constant.FEEDBACK_EDIT_BTN + "," + edittextValuelist.get(0);
                    }
                    edittextValuelist.remove(0);
                }
            }

            Log.e(TAG , "handleButtonClick:  final : " + Constant.FEEDBACK_EDIT_BTN);
            String aPopupData = "";
            // If the button text has an arabic char, wrap it in left-to-right marks,
            // since in some languages e.g.Arabic , the text flows from right to Left
            if(textContainsArabic(aButtonClick)) {
                aPopupData = "\u200e" + aButtonClick + "\u200e$"+"\u200e" +"," + Constant.FEEDBACK_EDIT_BTN;
            }else {
                // Without Arabic the message is the button text, "$", a comma and the joined
                // values; with no fields it is e.g. "Cancel$,".
                aPopupData = aButtonClick + "$";
                aPopupData = aPopupData + "," + Constant.FEEDBACK_EDIT_BTN; }

            Log.e(TAG, "httpRequestForSendSpecialMsg:aPopupData11=  " +aPopupData);
            httpRequestForSendSpecialMsg(aPopupData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity again, then sends the message as form parameters in a POST. It sends
     * nothing if the device id or base URL is null. On success the reply is parsed into a
     * StatusResponse whose status goes to Utils.isStatusSuccess without a toast, and a parse
     * failure is only logged.
     */
    private void httpRequestForSendSpecialMsg(String aPopupData) {
        try {
            Log.e(TAG, "httpRequestForSendSpecialMsg:aPopupData=  " + aPopupData);
            if (Utils.isConnectingToInternet(mContext)) {
                final String deviceId = AppManager.getAppManager().getDeviceId(mContext);
                String baseURl = AppManager.getAppManager().getBaseUrl(mContext);
                if (deviceId != null && baseURl != null) {
                    baseURl = AppManager.getAppManager().getBaseUrl(mContext) + "/send_popup_data";
                    Log.e(TAG, "httpRequestForSendSpecialMsg: send feeedback baseURl= " + baseURl);
                    final StringRequest mStrRequest = new StringRequest(Request.Method.POST, baseURl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        JsonParser jsonParser = new JsonParser();
                                        MyLog.printSpecialMsg(response);
                                        JsonObject jsonResp = jsonParser.parse(response).getAsJsonObject();
                                        StatusResponse responseObj = gson.fromJson(jsonResp, StatusResponse.class);
                                        // In case of special message no toast is displayed
                                        if (responseObj != null) {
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
                                    // The activity is finished once the message has been sent
                                    finish();
                                    // A NoConnectionError sets the disconnected status; any other
                                    // failure, such as a timeout or an error response, sets the
                                    // server-disconnected status.
                                    if (error instanceof NoConnectionError) {
                                        AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);
                                    } else {
                                        AppManager.getAppManager().updateStatus(Constant.STATUS_SERVER_DISCONNECTED_INDEX);
                                    }
                                    MyLog.printSpecialMsg("Special Dialog popup onErrorResponse = " + error.getMessage());
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls this when building the request body, so the values are
                            // read at send time. answered_at is the current time in milliseconds,
                            // and button_id is always the text "null".
                            Map<String, String> params = new HashMap<>();
                            params.put("device_id", deviceId);
                            params.put("feedback_message", aPopupData);
                            params.put("answered_at", "" + DateUtils.getCurTimeInMillis());
                            params.put("res_txt", mSpecialDialogBean.getResText());
                            params.put("menu_id", "" + mMenuId);
                            params.put("button_id", "null");
                            return params;
                        }
                    };
                    // Volley's DefaultRetryPolicy with a 2500 ms timeout, 3 retries and backoff
                    // multiplier 1 adds the current timeout to itself on each retry. Up to four
                    // attempts are made, with timeouts of 2500, 5000, 10000 and 20000 ms.
                    mStrRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, 1));
                    AppController.getInstance().addToRequestQueue(mStrRequest, TAG);
                }
            } else {
                Utils.showToast(mContext, getString(R.string.NoInternetMsg));
                AppManager.getAppManager().updateStatus(Constant.STATUS_DISCONNECTED_INDEX);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextViewGravity(int aAlignmentIndex, TextView aTextView) {
        try {
            /*
                This method is called to set the alignment of the text at
                specified direction.
                Text Alignment can be set by accessing the getTextAlignIndex() method
                of SpecialDialogBean class.
                Method:
                0->START    1->END    2->CENTER   default->CENTER
            */
            if (aTextView != null) {
                // Start and end alignment also centre the text vertically; any index other than 0
                // or 1 centres it both ways.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the button a filled background in the default popup colour with rounded corners; the
     * radius is in pixels. setBackground exists only from JELLY_BEAN, so older versions use
     * setBackgroundDrawable.
     */
    public void setBorderAndBgColor(Button aButton, float aRadius) {
        try {
            GradientDrawable border = new GradientDrawable();
            border.setColor(getResources().getColor(R.color.colorPopupButtonBgDefault));
            border.setCornerRadius(aRadius);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                aButton.setBackgroundDrawable(border);
            } else {
                aButton.setBackground(border);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the field whose id matches the returned view_id and puts the cursor at the end of the
     * new text. An id of 0 is ignored. If no id matches, the index stays 0 and the first field
     * gets the value. Missing data or extras throw, and the catch logs it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constant.REQUEST_CODE_ACTIVITY_EDIT_TEXT && resultCode == RESULT_OK) {
            try {
                int editTextViewID = data.getExtras().getInt("view_id");
                if (editTextViewID != 0) {
                    String value = data.getExtras().getString("edit_text_result");
                    int slected_edit_pos=0;

                    for (int i = 0; i < edittextidlist.size(); i++) {
                        if(edittextidlist.get(i) == editTextViewID){
                            slected_edit_pos = i;
                        }
                    }

                    edittextlist.get(slected_edit_pos).setText(value);
                    AppManager.getAppManager().Applyfont(this,edittextlist.get(slected_edit_pos));
                    Selection.setSelection(edittextlist.get(slected_edit_pos).getText(), value.length());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A delay of 0 runs mSplashMsgCallback on the next pass of the main thread's message loop, not
     * at once.
     */
    private void startSplashMsgTimer() {
        try {
            if (mSplashMsgHandler != null) {
                Log.i("SplashMsg:", "startSplashMsgTimer()");
                mSplashMsgHandler.postDelayed(mSplashMsgCallback, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any still-pending posts of mSplashMsgCallback from the handler.
     */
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

    /**
     * Opens SplashMessageActivity with the splash bean and menu id, then clears any further
     * pending runs of itself through stopSplashMsgTimer.
     */
    private Runnable mSplashMsgCallback = new Runnable() {
        @Override
        public void run() {
            try {
                if (mSplashMsgCallback != null) {
                    Intent intent = new Intent(mContext, SplashMessageActivity.class);
                    intent.putExtra("splash_bean",mSplashMsgBean);
                    intent.putExtra("activity_menu_id", mMenuId);
                    startActivity(intent);
                    stopSplashMsgTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Re-applies full screen on every return and starts AppManager's no-interaction timer, which
     * onUserInteraction resets and onPause stops.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            setFullScreen();
            MyLog.printNoInteractionTimer(TAG +": onResume()");
            AppManager.getAppManager().startUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each touch or key event restarts the no-interaction countdown while the popup is in front.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            MyLog.printNoInteractionTimer(TAG +": onUserInteraction()");
            AppManager.getAppManager().resetUserInteractionDisconnectTimer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the no-interaction timer so it does not run while the popup is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            MyLog.printNoInteractionTimer(TAG +": onPause()");
            AppManager.getAppManager().stopUserInteractionDisconnectTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * e.g. when onCreate failed before registering it, so the call is wrapped in a try.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.printNoInteractionTimer(TAG +": onDestroy()");

        try {
            unregisterReceiver(mCloseReceiver);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Keeps the screen on and hides the status and navigation bars; with IMMERSIVE_STICKY a swipe
     * shows the bars only briefly before they hide again.
     */
    private void setFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // hide the virtual menu buttons completely
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
