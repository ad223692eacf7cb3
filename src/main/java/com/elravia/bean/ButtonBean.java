/*
 * Holds one button's settings as parsed from JSON through the Gson @SerializedName keys, and lets
 * the whole object cross Android component boundaries as a Parcelable. Gson fills the fields by
 * key. The Parcel constructor and writeToParcel move the same fields, in one fixed sequence, into
 * and out of a Parcel, and CREATOR joins the two so the framework can rebuild a ButtonBean. The
 * fields cover look and layout (colours, font size, paddings, spacing), an input dialog with five
 * labelled fields, and splash data held in a nested SplashMessageBean. Once built, the object is
 * read-only because only getters are exposed.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Button bean to hold all details of button object.
 */
public class ButtonBean implements Parcelable {

	@SerializedName("button_id")
	private int mId;
	@SerializedName("page_id")
	private int mPageId;
	@SerializedName("next_page_id")
	private int mNextPageId;
	@SerializedName("img")
	private String mImg;
	/**
	 * Alignment, button type, text alignment and input type are carried as plain int indexes. This
	 * class never checks their range, so the reading code decides what each value selects.
	 */
	@SerializedName("align")
	private int mAlignIndex;
	@SerializedName("border_radius")
	private float mBorderRadius;
	@SerializedName("button_type")
	private int mButtonTypeIndex;
	@SerializedName("bg_color")
	private String mBgColor;
	@SerializedName("font_size")
	private float mFontSize;
	@SerializedName("text_color")
	private String mTextColor;
	@SerializedName("txt")
	private String mText;
	@SerializedName("text_align")
	private int mTextAlignIndex;
	@SerializedName("padding_top")
	private float mInternalPaddingTop;
	@SerializedName("padding_bottom")
	private float mInternalPaddingBottom;
	@SerializedName("padding_left")
	private float mInternalPaddingLeft;
	@SerializedName("padding_right")
	private float mInternalPaddingRight;
	@SerializedName("space_left")
	private float mButtonSpaceLeft;
	@SerializedName("space_right")
	private float mButtonSpaceRight;
	@SerializedName("available_days")
	private String mAvailableDays;
	@SerializedName("input_type")
	private int mInputTypeIndex;

	/**
	 * Dialog fields: a title, a message, five label texts each paired with an int type, and the
	 * texts for the dialog's OK and cancel buttons.
	 */
	@SerializedName("dialog_title")
	private String mDialogTitle;
	@SerializedName("dialog_message")
	private String mDialogMsg;
	@SerializedName("label_1_txt")
	private String mDialogFirstLabelText;
	@SerializedName("label_1_txt_type")
	private int mDialogFirstLabelTextType;
	@SerializedName("label_2_txt")
	private String mDialogSecondLabelText;
	@SerializedName("label_2_txt_type")
	private int mDialogSecondLabelTextType;
	@SerializedName("label_3_txt")
	private String mDialogThirdLabelText;
	@SerializedName("label_3_txt_type")
	private int mDialogThirdLabelTextType;
	@SerializedName("label_4_txt")
	private String mDialogFourthLabelText;
	@SerializedName("label_4_txt_type")
	private int mDialogFourthLabelTextType;
	@SerializedName("label_5_txt")
	private String mDialogFifthLabelText;
	@SerializedName("label_5_txt_type")
	private int mDialogFifthLabelTextType;
	@SerializedName("ok_button_text")
	private String mButtonOkText;
	@SerializedName("cancel_button_text")
	private String mButtonCancelText;

	/**
	 * The splash flag is an int, not a boolean, and getIsSplash returns it as is; nothing here
	 * maps it to true or false.
	 */
	@SerializedName("is_splash")
	private int mIsSplash;
	@SerializedName("inputtype_dialog_bottom_padding")
	private int mBtnDialogbottomPadding;

	/**
	 * Nested object parsed from the splash_msg JSON object; it stays null when that key is absent.
	 */
	@SerializedName("splash_msg")
	private SplashMessageBean mSplashMsgData;

	/**
	 * Builds a button from code with only the id, text and two colours. Every other field keeps
	 * its Java default (0, 0f or null), including mSplashMsgData.
	 */
	public ButtonBean(int aId, String aText, String aBgColor,
			String aTextColor) {
		this.mId = aId;
		this.mText = aText;
		this.mBgColor = aBgColor;
		this.mTextColor = aTextColor;
	}

	/**
	 * Rebuilds a button from a Parcel. Each read must mirror writeToParcel in order and type,
	 * because a Parcel holds values by position, not by name. One step out of line shifts every
	 * later field, for example reading a float where an int was written.
	 */
	protected ButtonBean(Parcel in) {
		this.mId = in.readInt();
		this.mPageId = in.readInt();
		this.mNextPageId = in.readInt();
		this.mImg = in.readString();
		this.mAlignIndex = in.readInt();
		this.mBorderRadius = in.readFloat();
		this.mButtonTypeIndex = in.readInt();
		this.mBgColor = in.readString();
		this.mFontSize = in.readFloat();
		this.mTextColor = in.readString();
		this.mText = in.readString();
		this.mTextAlignIndex = in.readInt();
		this.mInternalPaddingTop = in.readFloat();
		this.mInternalPaddingBottom = in.readFloat();
		this.mInternalPaddingLeft = in.readFloat();
		this.mInternalPaddingRight = in.readFloat();
		this.mButtonSpaceLeft = in.readFloat();
		this.mButtonSpaceRight = in.readFloat();
		this.mAvailableDays = in.readString();
		this.mInputTypeIndex = in.readInt();
		this.mDialogTitle = in.readString();
		this.mDialogMsg = in.readString();
		this.mDialogFirstLabelText = in.readString();
		this.mDialogFirstLabelTextType = in.readInt();
		this.mDialogSecondLabelText = in.readString();
		this.mDialogSecondLabelTextType = in.readInt();
		this.mDialogThirdLabelText = in.readString();
		this.mDialogThirdLabelTextType = in.readInt();
		this.mDialogFourthLabelText = in.readString();
		this.mDialogFourthLabelTextType = in.readInt();
		this.mDialogFifthLabelText = in.readString();
		this.mDialogFifthLabelTextType = in.readInt();
		this.mButtonOkText = in.readString();
		this.mButtonCancelText = in.readString();
		this.mIsSplash = in.readInt();
		this.mBtnDialogbottomPadding = in.readInt();
		// Uses SplashMessageBean's class loader so the nested Parcelable's class can be found. A
		// null written by writeParcelable comes back as null.
		this.mSplashMsgData = in.readParcelable(SplashMessageBean.class
				.getClassLoader());
	}

	/**
	 * Returning 0 says the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the same order the Parcel constructor reads them. When adding a field,
	 * put it at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.mId);
		parcel.writeInt(this.mPageId);
		parcel.writeInt(this.mNextPageId);
		parcel.writeString(this.mImg);
		parcel.writeInt(this.mAlignIndex);
		parcel.writeFloat(this.mBorderRadius);
		parcel.writeInt(this.mButtonTypeIndex);
		parcel.writeString(this.mBgColor);
		parcel.writeFloat(this.mFontSize);
		parcel.writeString(this.mTextColor);
		parcel.writeString(this.mText);
		parcel.writeInt(this.mTextAlignIndex);
		parcel.writeFloat(this.mInternalPaddingTop);
		parcel.writeFloat(this.mInternalPaddingBottom);
		parcel.writeFloat(this.mInternalPaddingLeft);
		parcel.writeFloat(this.mInternalPaddingRight);
		parcel.writeFloat(this.mButtonSpaceLeft);
		parcel.writeFloat(this.mButtonSpaceRight);
		parcel.writeString(this.mAvailableDays);
		parcel.writeInt(this.mInputTypeIndex);
		parcel.writeString(this.mDialogTitle);
		parcel.writeString(this.mDialogMsg);
		parcel.writeString(this.mDialogFirstLabelText);
		parcel.writeInt(this.mDialogFirstLabelTextType);
		parcel.writeString(this.mDialogSecondLabelText);
		parcel.writeInt(this.mDialogSecondLabelTextType);
		parcel.writeString(this.mDialogThirdLabelText);
		parcel.writeInt(this.mDialogThirdLabelTextType);
		parcel.writeString(this.mDialogFourthLabelText);
		parcel.writeInt(this.mDialogFourthLabelTextType);
		parcel.writeString(this.mDialogFifthLabelText);
		parcel.writeInt(this.mDialogFifthLabelTextType);
		parcel.writeString(this.mButtonOkText);
		parcel.writeString(this.mButtonCancelText);
		parcel.writeInt(this.mIsSplash);
		parcel.writeInt(this.mBtnDialogbottomPadding);
		// The caller's flags are passed on to the nested bean.
		parcel.writeParcelable(this.mSplashMsgData, flags);
	}

	/**
	 * Android looks up this static CREATOR field to unmarshal ButtonBean objects and arrays. It
	 * hands each Parcel to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<ButtonBean> CREATOR = new Parcelable.Creator<ButtonBean>() {
		@Override
		public ButtonBean createFromParcel(Parcel in) {
			return new ButtonBean(in);
		}

		@Override
		public ButtonBean[] newArray(int size) {
			return new ButtonBean[size];
		}
	};

	public int getId() {
		return mId;
	}

	public int getPageId() {
		return mPageId;
	}

	public int getNextPageId() {
		return mNextPageId;
	}

	public String getImg() {
		return mImg;
	}

	public int getAlignIndex() {
		return mAlignIndex;
	}

	public float getBorderRadius() {
		return mBorderRadius;
	}

	public int getButtonTypeIndex() {
		return mButtonTypeIndex;
	}

	public String getBgColor() {
		return mBgColor;
	}

	public float getFontSize() {
		return mFontSize;
	}

	public String getTextColor() {
		return mTextColor;
	}

	public String getText() {
		return mText;
	}

	public int getTextAlignIndex() {
		return mTextAlignIndex;
	}

	public float getInternalPaddingTop() {
		return mInternalPaddingTop;
	}

	public float getInternalPaddingBottom() {
		return mInternalPaddingBottom;
	}

	public float getInternalPaddingLeft() {
		return mInternalPaddingLeft;
	}

	public float getInternalPaddingRight() {
		return mInternalPaddingRight;
	}

	public float getButtonSpaceLeft() {
		return mButtonSpaceLeft;
	}

	public float getButtonSpaceRight() {
		return mButtonSpaceRight;
	}

	public String getAvailableDays() {
		return mAvailableDays;
	}

	public int getInputTypeIndex() {
		return mInputTypeIndex;
	}

	public String getDialogTitle() {
		return mDialogTitle;
	}

	public String getDialogMsg() {
		return mDialogMsg;
	}

	public String getDialogFirstLabelText() {
		return mDialogFirstLabelText;
	}

	public int getDialogFirstLabelTextType() {
		return mDialogFirstLabelTextType;
	}

	public String getDialogSecondLabelText() {
		return mDialogSecondLabelText;
	}

	public int getDialogSecondLabelTextType() {
		return mDialogSecondLabelTextType;
	}

	public String getDialogThirdLabelText() {
		return mDialogThirdLabelText;
	}

	public int getDialogThirdLabelTextType() {
		return mDialogThirdLabelTextType;
	}

	public String getDialogFourthLabelText() {
		return mDialogFourthLabelText;
	}

	public int getDialogFourthLabelTextType() {
		return mDialogFourthLabelTextType;
	}

	public String getDialogFifthLabelText() {
		return mDialogFifthLabelText;
	}

	public int getDialogFifthLabelTextType() {
		return mDialogFifthLabelTextType;
	}

	public String getButtonOkText() {
		return mButtonOkText;
	}

	public String getButtonCancelText() {
		return mButtonCancelText;
	}

	public int getIsSplash() {
		return mIsSplash;
	}

	public SplashMessageBean getSplashMsgData() {
		return mSplashMsgData;
	}

	/**
	 * Bottom padding for the input-type dialog, an int unlike the float paddings above.
	 */
	public int getmBtnDialogbottomPadding() {
		return mBtnDialogbottomPadding;
	}
	
}
