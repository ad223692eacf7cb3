/*
 * Holds one web page entry that Gson fills from JSON by the SerializedName keys, and carries it
 * between Android components as a Parcelable.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Web Bean class to hold all details of web page object attributes
 * which are taken from JSON response.
 */
public class WebBean implements Parcelable {

	@SerializedName("id")
	private int mId;
	@SerializedName("page_id")
	private int mPageId;
	@SerializedName("url_or_path")
	private String mURLOrPath;
	@SerializedName("web_desc")
	private String mDesc;

	/**
	 * Reads the fields in the same order writeToParcel writes them; changing one order without the
	 * other mixes up the fields.
	 */
	protected WebBean(Parcel in) {
		this.mId = in.readInt();
		this.mPageId = in.readInt();
		this.mURLOrPath = in.readString();
		this.mDesc = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(this.mId);
		parcel.writeInt(this.mPageId);
		parcel.writeString(this.mURLOrPath);
		parcel.writeString(this.mDesc);
	}

	/**
	 * Parcel uses this to rebuild WebBean objects and arrays.
	 */
	public static final Creator<WebBean> CREATOR = new Creator<WebBean>() {
		@Override
		public WebBean createFromParcel(Parcel in) {
			return new WebBean(in);
		}

		@Override
		public WebBean[] newArray(int size) {
			return new WebBean[size];
		}
	};

	public String getURLOrPath() {
		return mURLOrPath;
	}

}
