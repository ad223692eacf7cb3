/*
 * Carries a special message dialog: title, message, alignment index, popup data, target display
 * id, type id, response text, and a splash flag with nested splash data. Gson builds it from JSON,
 * and as a Parcelable it moves between Android components, reading and writing fields in one fixed
 * order. It exposes getters only.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecialDialogBean implements Parcelable
{
    @SerializedName("id")
    private int mId;
    @SerializedName("dialog_title")
    private String mDialogTitle;
    @SerializedName("dialog_message")
    private String mDialogMsg;
    @SerializedName("txt_align")
    private int mTextAlignIndex;
    @SerializedName("popup_data")
    private String mPopupData;
    /**
     * Kept as a String here, whereas PrintTableBean maps the same "device_id" key to an int.
     */
    @SerializedName("device_id")
    private String mDisplayId;
    @SerializedName("typeid")
    private int mDialogTypeId;
    //For Dialog type - Text to display on special message dialog.
    @SerializedName("res_txt")
    private String mResText;
    /**
     * The splash flag as an int, returned unchanged by getIsSplash.
     */
    @SerializedName("is_splash")
    private int mIsSplash;
    /**
     * May be null; writeParcelable records a null and the parcel constructor restores it.
     */
    @SerializedName("splash_msg")
    private SplashMessageBean mSplashMsgData;

    /**
     * Mirrors writeToParcel field by field, so a reordering in one method must be repeated in the
     * other.
     */
    protected SpecialDialogBean(Parcel in) {
        mId = in.readInt();
        mDialogTitle = in.readString();
        mDialogMsg = in.readString();
        mTextAlignIndex = in.readInt();
        mPopupData = in.readString();
        mDisplayId = in.readString();
        mDialogTypeId = in.readInt();
        mResText = in.readString();
        mIsSplash = in.readInt();
        mSplashMsgData = in.readParcelable(SplashMessageBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mId);
        dest.writeString(mDialogTitle);
        dest.writeString(mDialogMsg);
        dest.writeInt(mTextAlignIndex);
        dest.writeString(mPopupData);
        dest.writeString(mDisplayId);
        dest.writeInt(mDialogTypeId);
        dest.writeString(mResText);
        dest.writeInt(mIsSplash);
        dest.writeParcelable(mSplashMsgData,flags);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The public static CREATOR that Parcel uses to rebuild single instances and arrays.
     */
    public static final Creator<SpecialDialogBean> CREATOR = new Creator<SpecialDialogBean>()
    {
        @Override
        public SpecialDialogBean createFromParcel(Parcel in) {
            return new SpecialDialogBean(in);
        }

        @Override
        public SpecialDialogBean[] newArray(int size) {
            return new SpecialDialogBean[size];
        }
    };

    public int getId()
    {
        return mId;
    }

    public String getDialogTitle()
    {
        return mDialogTitle;
    }

    public String getDialogMsg()
    {
        return mDialogMsg;
    }

    public int getTextAlignIndex()
    {
        return mTextAlignIndex;
    }

    public String getPopupData()
    {
        return mPopupData;
    }

    public String getDisplayId()
    {
        return mDisplayId;
    }

    public int getDialogTypeId()
    {
        return mDialogTypeId;
    }

    public String getResText()
    {
        return mResText;
    }

    public int getIsSplash() {
        return mIsSplash;
    }

    public SplashMessageBean getSplashMsgData() {
        return mSplashMsgData;
    }
}
