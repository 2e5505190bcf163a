package com.LanlaVia.LS.entity.response;

import com.google.gson.annotations.Expose;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CardEntity")
public class CardEntity {
	@Column(name = "id", autoGen = true, isId = true)
	private int id;
	/**
	 * uid is a plain column rather than the key, so several rows may carry the same uid.
	 */
	@Column(name = "uid")
	private String uid;
	@Expose
	@Column(name = "countcardid")
	private String countcardid;// 会员券类型编码;
	@Expose
	@Column(name = "countcardnums")
	private String countcardnums;// 张数;
	@Expose
	@Column(name = "countcardamount")
	private String countcardamount;
	/**
	 * recordid is a plain text column, so nothing here checks that the record it names exists.
	 */
	@Expose
	@Column(name = "recordid")
	private String recordid;// 流水抬头;
  
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCountcardid() {
		return countcardid;
	}

	public void setCountcardid(String countcardid) {
		this.countcardid = countcardid;
	}

	public String getCountcardnums() {
		return countcardnums;
	}

	public void setCountcardnums(String countcardnums) {
		this.countcardnums = countcardnums;
	}

	public String getCountcardamount() {
		return countcardamount;
	}

	public void setCountcardamount(String countcardamount) {
		this.countcardamount = countcardamount;
	}

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

}
