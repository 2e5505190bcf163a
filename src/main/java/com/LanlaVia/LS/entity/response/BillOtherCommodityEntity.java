/*
 * Maps one detail line of an other-type bill to the xUtils table BillOtherCommodityEntity and to
 * Gson. Every value is kept as text, and the accessors only read and write fields.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *         功能:其他类流水明细表;
 */
@Table(name = "BillOtherCommodityEntity")
public class BillOtherCommodityEntity {
	@Expose
	@Column(name = "uid", autoGen = true, isId = true)
	private String uid;
	@Expose
	@Column(name = "detailcode")
	private String detailcode;
	/**
	 * ticketcode is an ordinary column that names its bill by value only. Nothing here checks that
	 * the bill exists, and many lines may share one code.
	 */
	@Expose
	@Column(name = "ticketcode")
	private String ticketcode;
	@Expose
	@Column(name = "skucode")
	private String skucode;
	/**
	 * Quantity and subtotal are text, and no unit price is stored, so paysubtotal is not derived
	 * from salenums in this class.
	 */
	@Expose
	@Column(name = "salenums")
	private String salenums;
	@Expose
	@Column(name = "paysubtotal")
	private String paysubtotal;
	@Expose
	@Column(name = "commodityname")
	private String commodityname;
	@Expose
	@Column(name = "categoryname")
	private String categoryname;
	/**
	 * There are three fixed spec slots; a fourth spec value has no column to go in.
	 */
	@Expose
	@Column(name = "specvalue01")
	private String specvalue01;// 规格值1;
	@Expose
	@Column(name = "specvalue02")
	private String specvalue02;// 规格值2;
	@Expose
	@Column(name = "specvalue03")
	private String specvalue03;// 规格值3;
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTicketcode() {
		return ticketcode;
	}

	public void setTicketcode(String ticketcode) {
		this.ticketcode = ticketcode;
	}

	public String getSkucode() {
		return skucode;
	}

	public void setSkucode(String skucode) {
		this.skucode = skucode;
	}

	public String getSalenums() {
		return salenums;
	}

	public void setSalenums(String salenums) {
		this.salenums = salenums;
	}

	public String getPaysubtotal() {
		return paysubtotal;
	}

	public void setPaysubtotal(String paysubtotal) {
		this.paysubtotal = paysubtotal;
	}

	public String getCommodityname() {
		return commodityname;
	}

	public void setCommodityname(String commodityname) {
		this.commodityname = commodityname;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	/**
	 * detailcode is a plain column separate from the uid key, so this mapping does not reject
	 * duplicate detail codes.
	 */
	public String getDetailcode() {
		return detailcode;
	}

	public void setDetailcode(String detailcode) {
		this.detailcode = detailcode;
	}

	public String getSpecvalue01() {
		return specvalue01;
	}

	public void setSpecvalue01(String specvalue01) {
		this.specvalue01 = specvalue01;
	}

	public String getSpecvalue02() {
		return specvalue02;
	}

	public void setSpecvalue02(String specvalue02) {
		this.specvalue02 = specvalue02;
	}

	public String getSpecvalue03() {
		return specvalue03;
	}

	public void setSpecvalue03(String specvalue03) {
		this.specvalue03 = specvalue03;
	}

	
}
