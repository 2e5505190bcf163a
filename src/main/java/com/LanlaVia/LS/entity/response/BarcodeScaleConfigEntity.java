/*
 * Plain holder for a barcode-scale setup: two style strings plus a list of BarcodeScaleEntity
 * records, with no xUtils table or Gson @Expose annotations on any field.
 */
package com.LanlaVia.LS.entity.response;

import java.util.List;

public class BarcodeScaleConfigEntity {
	private String barcodeStyle;
	private String barcodeStyle_dingjian;
	/**
	 * The list is stored and returned by reference, with no copy in the getter or setter, and it
	 * stays null until set.
	 */
	private List<BarcodeScaleEntity> barcodeScaleEntityList;

	public String getBarcodeStyle() {
		return barcodeStyle;
	}

	public void setBarcodeStyle(String barcodeStyle) {
		this.barcodeStyle = barcodeStyle;
	}

	public String getBarcodeStyle_dingjian() {
		return barcodeStyle_dingjian;
	}

	public void setBarcodeStyle_dingjian(String barcodeStyle_dingjian) {
		this.barcodeStyle_dingjian = barcodeStyle_dingjian;
	}

	public List<BarcodeScaleEntity> getBarcodeScaleEntityList() {
		return barcodeScaleEntityList;
	}

	public void setBarcodeScaleEntityList(
			List<BarcodeScaleEntity> barcodeScaleEntityList) {
		this.barcodeScaleEntityList = barcodeScaleEntityList;
	}
	

}
