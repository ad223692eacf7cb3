/*
 * Version update info decoded by Gson: an integer version number, a file path, and the device
 * update time kept as an unparsed string. It exposes getters only.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class VersionUpdateBean
{
    @SerializedName("version_number")
    private int mVersionCode;
    @SerializedName("file_path")
    private String mVersionFilePath;
    @SerializedName("device_update_time")
    private String mVersionUpdateDateStr;

    public String getVersionFilePath()
    {
        return mVersionFilePath;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionUpdateDateStr() {
        return mVersionUpdateDateStr;
    }
}
