/*
 * Holds splash screen data: display id, image URL, text, a delay and a close time. Gson or a
 * parcel fills the fields, and the parcel is read and written in one fixed order. The two timing
 * getters substitute defaults for zero values.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SplashMessageBean implements Parcelable
{

    @SerializedName("id")
    private int mId;
    @SerializedName("device_id")
    private String mDisplayId;
    @SerializedName("img_url")
    private String mImgUrl;
    /**
     * Zero means unset here; getDelayTime replaces it with a default.
     */
    @SerializedName("after_start_time")
    private int mDelayTime;
    @SerializedName("after_close_time")
    private int mCloseTime;
    @SerializedName("splash_txt")
  private String mSplash_txt;

    /**
     * Same order as writeToParcel, with the splash text last.
     */
    protected SplashMessageBean(Parcel in) {
        mId = in.readInt();
        mDisplayId = in.readString();
        mImgUrl = in.readString();
        mDelayTime = in.readInt();
        mCloseTime = in.readInt();
        mSplash_txt=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeString(mDisplayId);
        dest.writeString(mImgUrl);
        dest.writeInt(mDelayTime);
        dest.writeInt(mCloseTime);
        dest.writeString(mSplash_txt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SplashMessageBean> CREATOR = new Creator<SplashMessageBean>() {
        @Override
        public SplashMessageBean createFromParcel(Parcel in) {
            return new SplashMessageBean(in);
        }

        @Override
        public SplashMessageBean[] newArray(int size) {
            return new SplashMessageBean[size];
        }
    };


    public int getId() {
        return mId;
    }

    public String getDisplayId() {
        return mDisplayId;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    /**
     * Returns 1000 when the stored value is 0, and writes that default back into the field, so a
     * later writeToParcel sends 1000 rather than 0. Negative values pass through unchanged.
     */
    public int getDelayTime() {
        if(mDelayTime==0)
        {
            mDelayTime = 1000;
        }
        return mDelayTime;
    }

    /**
     * Same rule with a default of 2000: a zero close time becomes 2000, stays stored, and is the
     * value later parcels carry.
     */
    public int getCloseTime() {
        if(mCloseTime==0)
        {
            mCloseTime = 2000;
        }
        return mCloseTime;
    }

    public String getmSplash_txt() {
        return mSplash_txt;
    }
}
