/*
 * Receives a custom button's ButtonBean when that button is clicked.
 */
package com.elravia;

import com.elravia.bean.ButtonBean;

public interface CallBackCustomButtonClick {
    public void onButtonClick(ButtonBean aButtonBean);
}
