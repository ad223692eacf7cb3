/*
 * Describes one file to download: where to fetch it, the file and folder names, the section and
 * item it belongs to, a start time and a status string. It is either parsed from JSON by Gson or
 * built by hand with the full constructor.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Download bean class hold each download file entity.
 */
public class DownloadBean {

	/**
	 * The ids default to -1, so an absent JSON key can be told apart from a real id of 0.
	 */
	@SerializedName("id")
	private int mTaskId = -1;
	@SerializedName("file_url")
	private String mDownloadUrl;
	@SerializedName("file_name")
	private String mFileName;
	@SerializedName("section_id")
	private int mSectionId = -1;
	@SerializedName("section_type_id")
	private int mSectionTypeIndex = -1;
	@SerializedName("file_item_id")
	private int mContentId = -1;
	@SerializedName("file_start_time")
	private String mStartTime;
	@SerializedName("file_folder_name")
	private String mDirectoryName;
	@SerializedName("status")
	private String mDownloadStatus;

	// Constructor of download bean class.
	public DownloadBean(int aTaskId, String aFileName, String aDownloadUrl,
			int aSectionId, int aSectionTypeIndex, int aContentId,
			String aStartTime, String aDownloadStatus) {
		this.mTaskId = aTaskId;
		this.mFileName = aFileName;
		this.mDownloadUrl = aDownloadUrl;
		this.mSectionId = aSectionId;
		this.mSectionTypeIndex = aSectionTypeIndex;
		this.mContentId = aContentId;
		this.mStartTime = aStartTime;
		this.mDownloadStatus = aDownloadStatus;
	}

	/**
	 * Gson uses this no-arg constructor, so the -1 field defaults above stay in place for any key
	 * missing from the JSON.
	 */
	public DownloadBean() {
	}

	public int getTaskId() {
		return mTaskId;
	}

	/**
	 * The task id is the only field that can change after construction.
	 */
	public void setTaskId(int aTaskId) {
		this.mTaskId = aTaskId;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getDownloadUrl() {
		return mDownloadUrl;
	}

	public int getSectionId() {
		return mSectionId;
	}

	public int getSectionTypeIndex() {
		return mSectionTypeIndex;
	}

	public int getContentId() {
		return mContentId;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getStatusStr() {
		return mDownloadStatus;
	}

	public String getDirectoryName() {
		return mDirectoryName;
	}

}
