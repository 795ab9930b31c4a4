/*
 * Plain value holder for one city, keeping the code of the province it belongs to in provincecode.
 */
package com.bm.unimpededdriverside.DB.model;

/**
 * 城市
 */
public class CityModel {
	public int id;
	public String code;
	public String name;
	/** 所在省份code */
	public String provincecode;

	public CityModel(int id, String code, String name, String provincecode) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.provincecode = provincecode;
	}
}
