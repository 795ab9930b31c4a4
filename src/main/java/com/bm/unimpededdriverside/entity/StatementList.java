package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class StatementList implements Serializable {
	private static final long serialVersionUID = -8200207470213991417L;
	public String id;// 流水id,
	public String userId;// 用户id,
	/**
	 * Amounts and the numeric codes are kept as strings and must be parsed before any arithmetic.
	 */
	public String money;// 金额,
	public String stage;// '状态 1收入 2支出',
	public String type;// 类型 1运费收入2签约金收入3提成收入4签约金支出5其他收支,
	public String createDate; // 操作时间

}
