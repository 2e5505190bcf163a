/*
 * Holds one other-type ticket as a row in table BillOtherEntity, keyed by ticketcode, and as a
 * Gson payload. The header values are flat String columns. paydetails and commoditys carry @Expose
 * but no @Column, so xUtils leaves them out of the row and they travel only with Gson.
 * BillOtherCommodityEntity rows carry a ticketcode column of the same name, and that text is the
 * only link between the two tables.
 */
package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 *         功能:其他类流水;
 */
@Table(name = "BillOtherEntity")
public class BillOtherEntity {
	/**
	 * ticketcode is the primary key without autoGen. The caller sets it before saving, and a
	 * repeated code collides with the existing row.
	 */
	@Expose
	@Column(name = "ticketcode", isId = true)
	private String ticketcode;
	/**
	 * ordertype and tradetypeheader are separate text columns, and nothing here keeps them
	 * consistent.
	 */
	@Expose
	@Column(name = "ordertype")
	private String ordertype;
	@Expose
	@Column(name = "saletime")
	private String saletime;
	@Expose
	@Column(name = "shopcode")
	private String shopcode;
	@Expose
	@Column(name = "branchcode")
	private String branchcode;
	@Expose
	@Column(name = "cashierid")
	private String cashierid;
	@Expose
	@Column(name = "membercode")
	private String membercode;
	@Expose
	@Column(name = "membername")
	private String membername;
	@Expose
	@Column(name = "cashiername")
	private String cashiername;
	@Expose
	@Column(name = "username")
	private String username;
	@Expose
	@Column(name = "assistantname")
	private String assistantname;
	@Expose
	@Column(name = "returncode")
	private String returncode;
	@Expose
	@Column(name = "orderno")
	private String orderno;
	/**
	 * paydetails is not a column, so a bill loaded from the table has it null. The list has to be
	 * filled separately or come from JSON.
	 */
	@Expose
	private List<PayDetailsOtherEntity> paydetails;
	@Expose
	private List<BillOtherCommodityEntity> commoditys;
	/**
	 * Nothing in this class ties the value or sign of paytotalheader to tradetypeheader; both are
	 * stored exactly as set.
	 */
	@Expose
	@Column(name = "paytotalheader")
	private String paytotalheader;  //收退款金额
	@Expose
	@Column(name = "tradetypeheader")
	private String tradetypeheader;  //收款or 退款
	
	public String getTradetypeheader() {
		return tradetypeheader;
	}

	public void setTradetypeheader(String tradetypeheader) {
		this.tradetypeheader = tradetypeheader;
	}

	public String getPaytotalheader() {
		return paytotalheader;
	}

	public void setPaytotalheader(String paytotalheader) {
		this.paytotalheader = paytotalheader;
	}

	public String getTicketcode() {
		return ticketcode;
	}

	public void setTicketcode(String ticketcode) {
		this.ticketcode = ticketcode;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getSaletime() {
		return saletime;
	}

	public void setSaletime(String saletime) {
		this.saletime = saletime;
	}

	public String getShopcode() {
		return shopcode;
	}

	public void setShopcode(String shopcode) {
		this.shopcode = shopcode;
	}

	public String getBranchcode() {
		return branchcode;
	}

	public void setBranchcode(String branchcode) {
		this.branchcode = branchcode;
	}

	public String getCashierid() {
		return cashierid;
	}

	public void setCashierid(String cashierid) {
		this.cashierid = cashierid;
	}

	public String getMembercode() {
		return membercode;
	}

	public void setMembercode(String membercode) {
		this.membercode = membercode;
	}

	public String getMembername() {
		return membername;
	}

	public void setMembername(String membername) {
		this.membername = membername;
	}

	public String getCashiername() {
		return cashiername;
	}

	public void setCashiername(String cashiername) {
		this.cashiername = cashiername;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAssistantname() {
		return assistantname;
	}

	public void setAssistantname(String assistantname) {
		this.assistantname = assistantname;
	}

	public String getReturncode() {
		return returncode;
	}

	public void setReturncode(String returncode) {
		this.returncode = returncode;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	/**
	 * Returns the held list itself, so edits to it change this bill; the setter stores the given
	 * list without a copy.
	 */
	public List<PayDetailsOtherEntity> getPaydetails() {
		return paydetails;
	}

	public void setPaydetails(List<PayDetailsOtherEntity> paydetails) {
		this.paydetails = paydetails;
	}

	/**
	 * Same by-reference behaviour as getPaydetails, and null until set or deserialized.
	 */
	public List<BillOtherCommodityEntity> getCommoditys() {
		return commoditys;
	}

	public void setCommoditys(List<BillOtherCommodityEntity> commoditys) {
		this.commoditys = commoditys;
	}

}
