/*
 * Runnable base that carries one object for its subclass's run to read.
 */
package com.bm.unimpededdriverside.helper;

/**
 * 携带一个对象的 Runnable
 */
public abstract class ObjectRunnable implements Runnable {
	public Object obj;

	public ObjectRunnable(Object obj) {
		this.obj = obj;
	}
}
