/*
 * Describes a video on a page: id, page id, a type value from the "downloadabel" key, a URL or
 * path string, a description and a mute flag. It comes from Gson, the public constructor or a
 * parcel. The parcel is read and written in one fixed order.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoBean implements Parcelable
{
    @SerializedName("id")
    private int mId;
    @SerializedName("page_id")
    private int mPageId;
    /**
     * The JSON key is spelled "downloadabel", and Gson fills this field only while the annotation
     * keeps that exact spelling.
     */
    @SerializedName("downloadabel")
    private int mVideoType;
    @SerializedName("url_or_path")
    private String mURLOrPath;
    @SerializedName("desc")
    private String mVideoDesc;
    @SerializedName("video_mute")
    private int mVideoMute;

    /**
     * Reads in writeToParcel's order: id, page id, type, URL or path, description, mute.
     */
    protected VideoBean(Parcel in) {
        mId = in.readInt();
        mPageId = in.readInt();
        mVideoType = in.readInt();
        mURLOrPath = in.readString();
        mVideoDesc = in.readString();
        mVideoMute = in.readInt();
    }

    /**
     * Takes the URL or path before the type, the reverse of the parcel order, so callers must pass
     * arguments in this order.
     */
    public VideoBean(int aId, int aPageId, String aURLOrPath, int aVideoType, String aVideoDesc, int aVideoMute)
    {
        mId = aId;
        mPageId = aPageId;
        mVideoType = aVideoType;
        mURLOrPath = aURLOrPath;
        mVideoDesc = aVideoDesc;
        mVideoMute = aVideoMute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeInt(mPageId);
        parcel.writeInt(mVideoType);
        parcel.writeString(mURLOrPath);
        parcel.writeString(mVideoDesc);
        parcel.writeInt(mVideoMute);
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    public int getId() {
        return mId;
    }

    public int getPageId() {
        return mPageId;
    }

    public int getVideoType() {
        return mVideoType;
    }

    public String getURLOrPath()
    {
        return mURLOrPath;
    }

    public String getVideoDesc()
    {
        return mVideoDesc;
    }

    /**
     * Returns the mute flag as the raw int.
     */
    public int getmVideoMute() {
        return mVideoMute;
    }
}
