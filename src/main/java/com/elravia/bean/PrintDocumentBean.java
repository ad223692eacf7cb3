/*
 * Holds the list of PrintTableBean records that Gson reads from the print_records key.
 */
package com.elravia.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrintDocumentBean {

	@SerializedName("print_records")
	private ArrayList<PrintTableBean> mPrintData;

	public ArrayList<PrintTableBean> getPrintData() {
		return mPrintData;
	}
	
}
