/*
 * Serializable option record: code, name and sort key, all plain strings.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class SpinnerEntity implements Serializable {
	private static final long serialVersionUID = 7065437644850838611L;
	public String code; // 索引
	public String name;
	public String sort; // 排序
	
}
