/*
 * Top-level reply of the poll call as parsed by Gson. It holds a status and message, the MenuBean
 * tree, a device passcode, extra DownloadBean entries, version info, a special dialog, and int
 * flags and settings such as send_log, send_version, poll_interval and refresh_device. The nested
 * beans are filled in the same Gson pass, so MenuBean and its PageBean list arrive ready to read.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Poll response bean to give response from poll api.
 */
public class PollResponseBean {

	@SerializedName("status")
	private int mStatus;

	@SerializedName("message")
	private String mMsg;

	@SerializedName("menu_data")
	private MenuBean mMenuData;

	@SerializedName("device_passcode")
	private String mPassCode;

	/**
	 * Uses the same downloads key and element type as DownloadBeanResponse, so both replies parse
	 * download entries the same way.
	 */
	@SerializedName("downloads")
	private ArrayList<DownloadBean> mExtraDownloadList;

	@SerializedName("send_log")
	private int mSendLog;

	@SerializedName("versions")
	private VersionUpdateBean mNewVersionInfo;

	@SerializedName("log_write_types")
	private String mWriteLogType;

	/**
	 * The JSON key is_push is read into mApiCallType and returned by getApiCallType.
	 */
	@SerializedName("is_push")
	private int mApiCallType;

	@SerializedName("send_version")
	private int mSendVersion;

	@SerializedName("poll_interval")
	private int mPollInterval;

	@SerializedName("special_msg")
	private SpecialDialogBean mSpecialDialogData;

	@SerializedName("font_name")
	private String mfontname;

	@SerializedName("refresh_device")
	private int refresh_device;

	@SerializedName("sp_msg_padding")
	private int mBottom_Padding;

	public int getStatus() {
		return mStatus;
	}

	public String getMsg() {
		return mMsg;
	}

	public MenuBean getMenuData() {
		return mMenuData;
	}

	public String getPassCode() {
		return mPassCode;
	}

	public ArrayList<DownloadBean> getExtraDownloadList() {
		return mExtraDownloadList;
	}

	public int getSendLog() {
		return mSendLog;
	}

	public VersionUpdateBean getVersionInfo() {
		return mNewVersionInfo;
	}

	public String getWriteLogType() {
		return mWriteLogType;
	}

	public int getApiCallType() {
		return mApiCallType;
	}

	public int getSendVersion() {
		return mSendVersion;
	}

	public int getPollInterval() {
		return mPollInterval;
	}

	public SpecialDialogBean getSpecialDialogData() {
		return mSpecialDialogData;
	}

	public String getMfontname() {
		return mfontname;
	}

	/**
	 * The font name and the refresh flag are the only values with setters, so they can be changed
	 * after parsing.
	 */
	public void setMfontname(String mfontname) {
		this.mfontname = mfontname;
	}

	public int getRefresh_device() {
		return refresh_device;
	}

	public void setRefresh_device(int refresh_device) {
		this.refresh_device = refresh_device;
	}

	public int getmBottom_Padding() {
		return mBottom_Padding;
	}
	
}
