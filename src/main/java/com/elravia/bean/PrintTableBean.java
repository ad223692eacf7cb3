/*
 * Holds one print instruction row that Gson decodes from the JSON keys in the annotations. A row
 * is either an image reference or a text run with font, size, style, start position, alignment and
 * line/merge flags, and it is tied to a document by type and id. Callers read the values through
 * getters, and only the merge flag can change after construction.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

public class PrintTableBean
{
    /**
     * The constructor never sets this, so it stays zero unless Gson filled it from "id".
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("doc_type")
    private int mDocType;
    @SerializedName("doc_id")
    private int mDocID;
    @SerializedName("PrintRecords")
    private int mPrintRecords;
    @SerializedName("ImageToPrint")
    private String mImageUrlToPrint;
    @SerializedName("TextToPrint")
    private String mTextToPrint;
    @SerializedName("TextFont")
    private String mTextFont;
    @SerializedName("TextSize")
    private double mTextSize;
    @SerializedName("TextStyle")
    private String mTextStyle;
    @SerializedName("StartX")
    private float mStartX;
    @SerializedName("StartY")
    private float mStartY;
    /**
     * Stored as an int, not a boolean, and getNewLine returns the raw value.
     */
    @SerializedName("new_line")
    private int mIsNewLine;
    @SerializedName("alignment")
    private int mAlignment;
    /**
     * The only field with a setter, so a caller can change how this row joins the next one after
     * decoding.
     */
    @SerializedName("merge_with_next")
    private int merge_with_next;
    /**
     * Only Gson sets this, from "device_id"; the constructor leaves it at zero.
     */
    @SerializedName("device_id")
    private int mDeviceId;
    /**
     * Filled from the "height" key by Gson, or from acanvas_height by the constructor. It is read
     * back through getCanvas_height.
     */
    @SerializedName("height")
    private int height;

    /**
     * Builds a row without JSON. Only the arguments assigned below are stored: the image width,
     * height and ratio, print device, language, font type and token arguments go into no field,
     * and mId and mDeviceId stay zero.
     */
    public PrintTableBean(int aDocType, int aDocID, int aPrintRecords, String aImageUrlToPrint, double aImageWidth, double aImageHeight, String aImageRatio, String aTextToPrint, String aTextFont, double aTextSize, String aTextStyle, float aStartX, float aStartY, String aPrintDevice, int aLangType, int aNewLine, int aAlignment, int aFontType,int aMerge_with_next,int aistoken,int acanvas_height)
    {
        mDocType = aDocType;
        mDocID = aDocID;
        mPrintRecords = aPrintRecords;
        mImageUrlToPrint = aImageUrlToPrint;
        mTextToPrint = aTextToPrint;
        mTextFont = aTextFont;
        mTextSize = aTextSize;
        mTextStyle = aTextStyle;
        mStartX = aStartX;
        mStartY = aStartY;
        mIsNewLine = aNewLine;
        mAlignment =  aAlignment;
        merge_with_next = aMerge_with_next;
        height = acanvas_height;
    }

    public int getmId()
    {
        return mId;
    }

    public int getDocType()
    {
        return mDocType;
    }

    public int getDocID()
    {
        return mDocID;
    }

    public int getPrintRecords()
    {
        return mPrintRecords;
    }

    public String getImageUrlToPrint()
    {
        return mImageUrlToPrint;
    }

    public String getTextToPrint()
    {
        return mTextToPrint;
    }

    public String getTextFont()
    {
        return mTextFont;
    }

    public double getTextSize()
    {
        return mTextSize;
    }

    public String getTextStyle()
    {
        return mTextStyle;
    }

    public float getStartX()
    {
        return mStartX;
    }

    public float getStartY()
    {
        return mStartY;
    }

    public int getNewLine()
    {
        return mIsNewLine;
    }

    public int getAlignment()
    {
        return mAlignment;
    }

    public int getMerge_with_next() {
        return merge_with_next;
    }

    public void setMerge_with_next(int merge_with_next) {
        this.merge_with_next = merge_with_next;
    }

    /**
     * Returns the field that the JSON key "height" fills, under a different getter name.
     */
    public int getCanvas_height() {
        return height;
    }
}
