/*
 * Top-level reply for print data. Gson fills the status code, the message and the "documents" list
 * of PrintDocumentBean entries, and callers read them back through the getters.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrintTableResponse
{
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMsg;
    @SerializedName("documents")
    private ArrayList<PrintDocumentBean> mPrintDocumentData;

    /**
     * Sets only the status and message; the list argument is not stored.
     */
    public PrintTableResponse(int aStatus, String aMsg, ArrayList<PrintTableBean> aPrintData)
    {
        mStatus = aStatus;
        mMsg = aMsg;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public String getMsg()
    {
        return mMsg;
    }

    /**
     * Returns the list itself, so a caller's changes to it show in this response. It can be null
     * when the reply had no "documents" key.
     */
    public ArrayList<PrintDocumentBean> getPrintDocumentData()
    {
        return mPrintDocumentData;
    }
}
