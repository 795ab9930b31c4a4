/*
 * Base list adapter that keeps a reference to the caller's list and hands row building to
 * setConvertView. Subclasses must call setActivity before the adapter is attached, since it
 * supplies the context, the list and the inflater.
 */
package com.bm.unimpededdriverside.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类, 子类实现 setConvertView
 */
public abstract class BaseAd<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mList;
	protected LayoutInflater mInflater;

	public void setActivity(Context context, List<T> list) {
		mContext = context;
		// The list is held by reference, so callers change rows in their own list and then call
		// notifyDataSetChanged.
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setConvertView(convertView, position);
	}

	protected abstract View setConvertView(View convertView, int position);

	/** null 显示为空串 */
	protected String getNullData(String s) {
		return s == null ? "" : s;
	}
}
