/*
 * Top of the menu tree parsed by Gson: the menu id, two idle times, a fetch type, an update time,
 * a description, an orientation and the list of PageBean pages.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Menu Bean class to hold all details of menu object.
 */
public class MenuBean {
	@SerializedName("idle_time1")
	private int mIdealTimeOne;

	@SerializedName("fetch_type")
	private int mFetchType = -1;

	@SerializedName("menu_id")
	private int mId;
	@SerializedName("idle_time2")
	private int mIdealTimeSecond;
	@SerializedName("updated_time")
	private long mUpdateTime;
	@SerializedName("menu_desc")
	private String mMenuDesc;
	@SerializedName("orientation")
	private int mMenuOrientation;

	@SerializedName("page_data")
	private ArrayList<PageBean> mPageData;

	public int getId() {
		return mId;
	}

	public int getIdealTimeOne() {
		return mIdealTimeOne;
	}

	public int getIdealTimeSecond() {
		return mIdealTimeSecond;
	}

	public int getFetchType() {
		return mFetchType;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public String getMenuDesc() {
		return mMenuDesc;
	}

	public ArrayList<PageBean> getPageData() {
		return mPageData;
	}

	/**
	 * Empties the page list in place. It needs mPageData to be non-null, because clear() on null
	 * throws NullPointerException.
	 */
	public void resetMenu() {
		mPageData.clear();
	}

	public int getMenuOrientation() {
		// An orientation of -1 is replaced by 1 and stored, so later calls return 1 without
		// checking again. An absent key leaves 0, which is returned unchanged.
		if (mMenuOrientation == -1) {
			mMenuOrientation = 1;
		}

		return mMenuOrientation;
	}
	
}
