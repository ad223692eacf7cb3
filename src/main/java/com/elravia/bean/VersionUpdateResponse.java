/*
 * Reply wrapper with a status, a message and the "versions" object. Gson maps that object to a
 * single VersionUpdateBean, not a list, and every value comes from deserialization.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class VersionUpdateResponse
{
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMsg;
    @SerializedName("versions")
    private VersionUpdateBean mNewVersionInfo;

    public int getStatus()
    {
        return mStatus;
    }

    public String getMsg()
    {
        return mMsg;
    }

    public VersionUpdateBean getVersionInfo()
    {
        return mNewVersionInfo;
    }
}
