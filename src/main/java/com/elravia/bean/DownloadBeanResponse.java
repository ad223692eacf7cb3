/*
 * Wraps a download-list reply: an int status, a message and the list of DownloadBean entries under
 * the downloads key, all read-only after Gson fills them.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class give download bean response
 */
public class DownloadBeanResponse {
	@SerializedName("status")
	private int mStatus;
	@SerializedName("message")
	private String mMsg;
	@SerializedName("downloads")
	private ArrayList<DownloadBean> mExtraDownloadList;

	public int getStatus() {
		return mStatus;
	}

	public String getMsg() {
		return mMsg;
	}

	public ArrayList<DownloadBean> getExtraDownloadList() {
		return mExtraDownloadList;
	}
	
}
