/*
 * Serializable pair of an order stage key and its count, both kept as strings.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

/**
 * 用户令单数量统计
 * 
 *
 */
public class YongHuDingDanCountEntity  implements Serializable {
	private static final long serialVersionUID = 6263891973850046872L;
	public String stage;//按状态ID
	public String count;//令单数量
}
