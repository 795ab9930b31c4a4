/*
 * Binds a string array to a Spinner and preselects an index; the constructor only stores its
 * arguments, and nothing touches the spinner until showSpinner runs.
 */
package com.bm.unimpededdriverside.util;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 给 Spinner 填充文字列表
 */
public class SpinnerUtil {
	private final Spinner spinner;
	private final int layoutId;
	private final String[] items;
	private final int selection;

	public SpinnerUtil(Spinner spinner, int layoutId, String[] items, int selection) {
		this.spinner = spinner;
		this.layoutId = layoutId;
		this.items = items;
		this.selection = selection;
	}

	public void showSpinner() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(spinner.getContext(), layoutId, items);
		// The same layout serves the closed spinner and its drop-down rows.
		adapter.setDropDownViewResource(layoutId);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
	}
}
