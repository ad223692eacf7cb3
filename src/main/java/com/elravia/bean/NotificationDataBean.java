/*
 * Carries a folder name, a file name and a type id read from JSON. Each has a getter and a setter,
 * so the values can be changed after parsing.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class NotificationDataBean {

	@SerializedName("folder_name")
	private String mFolderName;
	@SerializedName("file_name")
	private String mFileName;
	/**
	 * The type id is kept as a String, not an int.
	 */
	@SerializedName("type_id")
	private String mTypeId;

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getFolderName() {
		return mFolderName;
	}

	public void setFolderName(String folderName) {
		this.mFolderName = folderName;
	}

	public String getTypeId() {
		return mTypeId;
	}

	public void setTypeId(String typeId) {
		this.mTypeId = typeId;
	}

}
