/*
 * Describes styled text: value, font size and colour, vertical and horizontal alignment, a scroll
 * flag with direction and speed, and a background colour. It is built by Gson from JSON or
 * directly by the constructor, and as a Parcelable it travels between components with a fixed
 * field order. Colours stay as strings and are not parsed in this class.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TextBean implements Parcelable {

    @SerializedName("text_id")
    private int mId;
    @SerializedName("text_value")
    private String mTextValue;
    @SerializedName("font_size")
    private int mTextFontSize;
    @SerializedName("font_color")
    private String mTextFontColor;
    @SerializedName("align_vertical")
    private int mTextAlignVer;
    @SerializedName("align_horizontal")
    private int mTextAlignHor;
    /**
     * The scroll flag, direction and speed are kept as raw ints; this class gives them no meaning.
     */
    @SerializedName("text_scrollable")
    private int mtext_scrollable;
    @SerializedName("text_scrollable_direction")
    private int mtext_scrollable_direction;
    @SerializedName("text_scrollable_speed")
    private int mTextScrollSpeed;
    @SerializedName("background_color")
    private String mTextBackgroundColor;

    /**
     * The bold, underline, italic and language arguments are stored in no field. Only the values
     * assigned below survive.
     */
    public TextBean(int aId, String aTextValue, int aTextFontSize, String aTextFontColor, int aTextIsBoldIndex, int aTextIsUnderLineIndex, int aTextIsItalicIndex, int aTextAlignVer, int aTextAlignHor, int aLanguageId, int mtext_scrollable, int mtext_scrollable_direction, int mTextScrollSpeed, String aBgColor) {
        mId = aId;
        mTextValue = aTextValue;
        mTextFontSize = aTextFontSize;
        mTextFontColor = aTextFontColor;
        mTextAlignVer = aTextAlignVer;
        mTextAlignHor = aTextAlignHor;
        // The this qualifier is needed because these parameters share the field names.
        this.mtext_scrollable = mtext_scrollable;
        this.mtext_scrollable_direction = mtext_scrollable_direction;
        this.mTextScrollSpeed = mTextScrollSpeed;
        mTextBackgroundColor = aBgColor;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so a change to either method must be
     * matched in the other.
     */
    protected TextBean(Parcel in) {
        mId = in.readInt();
        mTextValue = in.readString();
        mTextFontSize = in.readInt();
        mTextFontColor = in.readString();
        mTextAlignVer = in.readInt();
        mTextAlignHor = in.readInt();
        mtext_scrollable = in.readInt();
        mtext_scrollable_direction = in.readInt();
        mTextScrollSpeed = in.readInt();
        mTextBackgroundColor = in.readString();

    }

    /**
     * The public static factory Parcel uses to rebuild TextBean objects and arrays.
     */
    public static final Creator<TextBean> CREATOR = new Creator<TextBean>() {
        @Override
        public TextBean createFromParcel(Parcel in) {
            return new TextBean(in);
        }

        @Override
        public TextBean[] newArray(int size) {
            return new TextBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the parcel layout that the parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeString(mTextValue);
        parcel.writeInt(mTextFontSize);
        parcel.writeString(mTextFontColor);
        parcel.writeInt(mTextAlignVer);
        parcel.writeInt(mTextAlignHor);
        parcel.writeInt(mtext_scrollable);
        parcel.writeInt(mtext_scrollable_direction);
        parcel.writeInt(mTextScrollSpeed);
        parcel.writeString(mTextBackgroundColor);

    }

    public int getId() {
        return mId;
    }

    public String getTextValue() {
        return mTextValue;
    }

    public int getTextFontSize() {
        return mTextFontSize;
    }

    public String getTextFontColor() {
        return mTextFontColor;
    }

    public String getTextBackgroundColor() {
        return mTextBackgroundColor;
    }

    public int getTextAlignVer() {
        return mTextAlignVer;
    }

    public int getTextAlignHor() {
        return mTextAlignHor;
    }

    public int getMtext_scrollable() {
        return mtext_scrollable;
    }

    public int getMtext_scrollable_direction() {
        return mtext_scrollable_direction;
    }

    public int getTextScrollSpeed() {
        return mTextScrollSpeed;
    }
}
