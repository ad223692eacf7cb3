/*
 * Reply wrapper for one page, holding a status, a message and the "page_data" PageBean. With no
 * constructor or setters here, these values come only from Gson deserialization and are exposed
 * read-only.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class SinglePageResponse
{
    @SerializedName("status")
    private int mStatus;
    @SerializedName("message")
    private String mMsg;
    @SerializedName("page_data")
    private PageBean mPageData;

    public int getStatus()
    {
        return mStatus;
    }

    public String getMsg()
    {
        return mMsg;
    }

    public PageBean getPageData()
    {
        return mPageData;
    }
}
