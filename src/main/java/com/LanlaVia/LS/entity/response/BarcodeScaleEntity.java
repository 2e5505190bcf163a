/*
 * Maps one scale record to the xUtils table BarcodeScaleEntity, keyed by scaleNo.
 */
package com.LanlaVia.LS.entity.response;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BarcodeScaleEntity")
public class BarcodeScaleEntity {
	/**
	 * The column names keep the spelling sacle; changing them would no longer match tables already
	 * created with these names.
	 */
	@Column(name = "sacleIp")
	private String sacleIp;
	@Column(name = "sacleName")
	private String sacleName;
	/**
	 * scaleNo is the primary key and is not autoGen, so the caller must set it before saving, and
	 * two records with the same number collide on the key.
	 */
	@Column(name = "scaleNo", isId = true)
	private String scaleNo;

	public String getScaleNo() {
		return scaleNo;
	}

	public void setScaleNo(String scaleNo) {
		this.scaleNo = scaleNo;
	}

	public String getSacleName() {
		return sacleName;
	}

	public void setSacleName(String sacleName) {
		this.sacleName = sacleName;
	}

	public String getSacleIp() {
		return sacleIp;
	}

	public void setSacleIp(String sacleIp) {
		this.sacleIp = sacleIp;
	}

}
