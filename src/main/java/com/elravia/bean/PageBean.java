/*
 * Holds the layout of one page inside a menu: header and footer images with their sizes and
 * colours, a menu image and colour, and the list of SectionContent entries under section_data.
 * MenuBean keeps these pages in its page_data list, so Gson builds them while parsing the menu.
 * Fields are read through getters only and there are no setters, so a page is fixed once created.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Page bean class to hold all details of page object.
 */
public class PageBean {

	@SerializedName("page_id")
	private int mPageId;
	@SerializedName("menu_id")
	private int mMenuId;
	@SerializedName("menu_img")
	private String mMenuImg;
	/**
	 * Header and footer sizes are floats taken straight from JSON. This class does no scaling or
	 * bounds checking.
	 */
	@SerializedName("header_width")
	private float mHeaderWidth;
	@SerializedName("header_height")
	private float mHeaderHeight;
	@SerializedName("header_img")
	private String mHeaderImg;
	@SerializedName("footer_img")
	private String mFooterImg;
	@SerializedName("footer_width")
	private float mFooterWidth;
	@SerializedName("footer_height")
	private float mFooterHeight;
	@SerializedName("header_color")
	private String mHeaderColor;
	@SerializedName("footer_color")
	private String mFooterColor;
	@SerializedName("menu_color")
	private String mMenuColor;
	/**
	 * Nested list parsed from section_data. It is null when the key is absent, and getContentList
	 * returns this same list, not a copy.
	 */
	@SerializedName("section_data")
	private ArrayList<SectionContent> mContentList;

	/**
	 * Builds a page from code. The list passed in is kept by reference, so later changes to it
	 * show through getContentList.
	 */
	public PageBean(int aPageId, int aMenuId, String aMenuImg,
			float aMenuMarginLeft, float aMenuMarginRight,
			float aMenuMarginTop, float aMenuMarginBottom, float aHeaderWidth,
			float aHeaderHeight, String aHeaderImg, String aFooterImg,
			float aFooterWidth, float aFooterHeight,  int aPagePosition,
			String aPageDesc, int aPageSequence, String aHeaderColor,
			String aMenuColor, String aFooterColor,	String aPageScreenshotTime,
			ArrayList<SectionContent> aContentList) {

		this.mPageId = aPageId;
		this.mMenuId = aMenuId;
		this.mMenuImg = aMenuImg;
		this.mHeaderWidth = aHeaderWidth;
		this.mHeaderHeight = aHeaderHeight;
		this.mHeaderImg = aHeaderImg;
		this.mFooterImg = aFooterImg;
		this.mFooterWidth = aFooterWidth;
		this.mFooterHeight = aFooterHeight;
		this.mHeaderColor = aHeaderColor;
		this.mFooterColor =  aFooterColor;
		this.mContentList = aContentList;
	}

	public int getPageId() {
		return mPageId;
	}

	public int getMenuId() {
		return mMenuId;
	}

	public String getMenuImg() {
		return mMenuImg;
	}

	public float getHeaderWidth() {
		return mHeaderWidth;
	}

	public float getHeaderHeight() {
		return mHeaderHeight;
	}

	public String getHeaderImg() {
		return mHeaderImg;
	}

	public String getFooterImg() {
		return mFooterImg;
	}

	public float getFooterWidth() {
		return mFooterWidth;
	}

	public float getFooterHeight() {
		return mFooterHeight;
	}

	public String getHeaderColor() {
		return mHeaderColor;
	}

	public String getFooterColor() {
		return mFooterColor;
	}

	public ArrayList<SectionContent> getContentList() {
		return mContentList;
	}

}
