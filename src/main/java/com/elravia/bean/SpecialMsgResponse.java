/*
 * Reply wrapper that Gson fills with a status, a message and the "special_msg" dialog. The dialog
 * getter returns null when that key is absent.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialMsgResponse
{
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMsg;
    @SerializedName("special_msg")
    private SpecialDialogBean mSpecialDialogData;

    public int getStatus()
    {
        return mStatus;
    }

    public String getMsg()
    {
        return mMsg;
    }

    public SpecialDialogBean getSpecialDialogData()
    {
        return mSpecialDialogData;
    }
}
