/*
 * Plain value holder for one county-level area, keeping the code of the city it belongs to in
 * citycode.
 */
package com.bm.unimpededdriverside.DB.model;

/**
 * 县区
 */
public class AreaModel {
	public int id;
	public String code;
	public String name;
	/** 所在城市code */
	public String citycode;

	public AreaModel(int id, String code, String name, String citycode) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.citycode = citycode;
	}
}
