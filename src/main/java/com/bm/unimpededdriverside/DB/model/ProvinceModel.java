/*
 * Plain value holder for one province, with its numeric id, code and display name.
 */
package com.bm.unimpededdriverside.DB.model;

/**
 * 省份
 */
public class ProvinceModel {
	public int id;
	public String code;
	public String name;

	public ProvinceModel(int id, String code, String name) {
		this.id = id;
		this.code = code;
		this.name = name;
	}
}
