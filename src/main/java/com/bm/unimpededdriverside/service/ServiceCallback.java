/*
 * Callback base that records its own type argument.
 */
package com.bm.unimpededdriverside.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调, type 为子类声明的结果类型, 供 Gson 解析
 */
public abstract class ServiceCallback<T> {
	public Type type;

	public ServiceCallback() {
		// Needs a direct subclass that binds T, such as an anonymous ServiceCallback<BaseResult>;
		// otherwise the cast fails.
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public abstract void error(String msg);

	public abstract void done(int what, T obj);
}
