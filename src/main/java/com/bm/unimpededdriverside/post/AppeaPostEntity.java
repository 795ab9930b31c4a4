/*
 * Flat appeal request. Every field is a public string, including money, ratings and location, and
 * stays null until a caller sets it.
 */
package com.bm.unimpededdriverside.post;

/**
 * 申述
 */
public class AppeaPostEntity extends BasePostEntity {

	/**
	 * Serialization id; changing it breaks reading copies written earlier.
	 */
	private static final long serialVersionUID = 672055285343978363L;

	public String userId;
	public String usersId;
	public String ordersId;
	public String usersType;
	public String bankId;
	public String money;
	public String intach;
	public String attitude;
	public String speed;
	public String sincerity;
	public String tradingPassword;
	public String reviewName;
	public String reviewId;

	/**
	 * Held as text; nothing here parses or range-checks coordinates.
	 */
	public String latitude;
	public String ongitude;
	public String city;
	/** 申述原因 */
	public String cause;
	/** 名字 */
	public String name;
	/** 电话 */
	public String phone;
	/** 申述原因 */
	public String remark;

}
