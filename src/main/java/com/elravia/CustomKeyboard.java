package com.elravia;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * On-screen keyboard built in code, so it needs no Activity theme. Type 0 (alphanumeric) has
 * digits, lower-case letters, the characters of URLs and text, and a space; type 1 (numeric) has
 * digits only. Every character key calls clickDigitKey with its character, Clear calls
 * clickClearKey and OK calls clickOkKey.
 */
public class CustomKeyboard extends LinearLayout {

    private static final String[] ALPHANUMERIC_ROWS = {"1234567890", "qwertyuiop", "asdfghjkl",
            "zxcvbnm", ".:/-_@,?!"};
    private static final String[] NUMERIC_ROWS = {"123", "456", "789", "0"};

    private CallBackKeyPress mCallBackKeyPress;

    public CustomKeyboard(Context aContext, CallBackKeyPress aCallBackKeyPress, int aKeyboardType) {
        super(aContext);
        mCallBackKeyPress = aCallBackKeyPress;
        setOrientation(VERTICAL);
        String[] rows = aKeyboardType == Constant.NUMERIC_KEYBOARD ? NUMERIC_ROWS : ALPHANUMERIC_ROWS;
        for (String row : rows) {
            LinearLayout rowLayout = addRow();
            for (int i = 0; i < row.length(); i++) {
                addKey(rowLayout, String.valueOf(row.charAt(i)), 1);
            }
        }
        LinearLayout lastRow = addRow();
        if (aKeyboardType != Constant.NUMERIC_KEYBOARD) {
            addKey(lastRow, " ", 3).setText("Space");
        }
        addKey(lastRow, "Clear", 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View aView) {
                mCallBackKeyPress.clickClearKey();
            }
        });
        addKey(lastRow, "OK", 1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View aView) {
                mCallBackKeyPress.clickOkKey();
            }
        });
    }

    private LinearLayout addRow() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rowLayout;
    }

    /**
     * Adds a key that types its label; Clear and OK replace that listener.
     */
    private Button addKey(LinearLayout aRow, final String aLabel, int aWeight) {
        Button key = new Button(getContext());
        key.setText(aLabel);
        key.setAllCaps(false);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View aView) {
                mCallBackKeyPress.clickDigitKey(aLabel);
            }
        });
        aRow.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, aWeight));
        return key;
    }
}
