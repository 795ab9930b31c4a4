/*
 * Turns entity fields into string request parameters by reflection.
 */
package com.bm.unimpededdriverside.post;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 提交参数基类, toMap 取出子类所有非空字段
 */
public class BasePostEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Walks from the runtime class up to, but not including, this class, so a plain
		// BasePostEntity gives an empty map.
		for (Class<?> c = getClass(); c != BasePostEntity.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object v = f.get(this);
					// Subclass fields are seen first, so they win over a same-named superclass
					// field.
					if (v != null && !map.containsKey(f.getName())) {
						map.put(f.getName(), v.toString());
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
