/*
 * Holds one image entry from JSON: an id, its page id, a URL or local path, an int type and a
 * description. It can be passed between Android components as a Parcelable through the matching
 * Parcel constructor, writeToParcel and CREATOR.
 */
package com.elravia.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Image Bean class to hold all details of image object attributes
 * which are taken from JSON response.
 */
public class ImageBean implements Parcelable {

	@SerializedName("id")
	private int mId;
	@SerializedName("page_id")
	private int mPageId;
	@SerializedName("url_or_path")
	private String mURLOrPath;
	/**
	 * The JSON key is spelled as shown and must stay that way to match the response.
	 */
	@SerializedName("downloadabel")
	private int mImageType;
	@SerializedName("desc")
	private String mDesc;

	public ImageBean(int aId, int aPageId, String aURLOrPath, int aImageType,
			String aDesc) {
		this.mId = aId;
		this.mPageId = aPageId;
		this.mURLOrPath = aURLOrPath;
		this.mImageType = aImageType;
		this.mDesc = aDesc;
	}

	/**
	 * Reads int, int, String, int, String, the exact order in which writeToParcel writes them.
	 * Changing one side without the other misassigns every later field.
	 */
	protected ImageBean(Parcel in) {
		this.mId = in.readInt();
		this.mPageId = in.readInt();
		this.mURLOrPath = in.readString();
		this.mImageType = in.readInt();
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
		parcel.writeInt(this.mImageType);
		parcel.writeString(this.mDesc);
	}

	public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
		@Override
		public ImageBean createFromParcel(Parcel in) {
			return new ImageBean(in);
		}

		@Override
		public ImageBean[] newArray(int size) {
			return new ImageBean[size];
		}
	};

	public int getId() {
		return mId;
	}

	public int getPageId() {
		return mPageId;
	}

	public String getURLOrPath() {
		return mURLOrPath;
	}

	public int getImageType() {
		return mImageType;
	}

	public String getDesc() {
		return mDesc;
	}
	
}
