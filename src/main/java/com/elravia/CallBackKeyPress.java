/*
 * Keypad callbacks: digit keys pass their digit, plus clear and OK.
 */
package com.elravia;

public interface CallBackKeyPress {
    public void clickDigitKey(String aDigit);
    public void clickClearKey();
    public void clickOkKey();
}
