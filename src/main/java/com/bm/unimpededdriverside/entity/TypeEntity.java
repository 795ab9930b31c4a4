/*
 * Serializable type record; the only constructor sets typeName, leaving typeId null until assigned
 * directly.
 */
package com.bm.unimpededdriverside.entity;

import java.io.Serializable;

public class TypeEntity implements Serializable{

	private static final long serialVersionUID = -3503322159115281914L;
	
	public String typeName;
	public String typeId;
	
	public TypeEntity(String typeName) {
		super();
		this.typeName = typeName;
	}
	
	
}
