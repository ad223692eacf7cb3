/*
 * Minimal reply holding a status code, read from "status_code" rather than "status", and a
 * message; only Gson sets them.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class StatusResponse
{
    @SerializedName("status_code")
    private int mStatus;
    @SerializedName("message")
    private String mMsg;

    public int getStatus() {
        return mStatus;
    }

    public String getMsg() {
        return mMsg;
    }
}
