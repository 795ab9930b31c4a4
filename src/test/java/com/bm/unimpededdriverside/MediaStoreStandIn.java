/*
 * Keeps one static list of file paths and gives each path an images content URI whose last segment
 * is its 1-based position in the list. call() registers its path argument whatever the method name
 * is, and returns that URI under Intent.EXTRA_STREAM. query() answers any item URI with a one-row
 * cursor that holds the file's path. Nothing in this class clears the list, so numbering keeps
 * growing within a process.
 */
package com.bm.unimpededdriverside;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The system's media store, as far as the camera and the gallery need it: files scanned in, as items. */
public class MediaStoreStandIn extends ContentProvider {
	/**
	 * Static, so every provider instance and the static helpers share it; index i holds the item
	 * numbered i+1.
	 */
	static final List<String> files = new ArrayList<>();

	public static Uri add(String path) {
		files.add(path);
		// The first path added makes size 1, so its URI ends in /1, and file() subtracts 1 to get
		// back index 0.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(files.size()));
	}

	public static File file(Uri item) {
		// A non-numeric last segment, or a number that was never handed out, such as 0 or size+1,
		// throws here.
		return new File(files.get(Integer.parseInt(item.getLastPathSegment()) - 1));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** scan_file */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(path));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// The row below has one value, so only a single-column projection matches it.
		MatrixCursor c = new MatrixCursor(projection);
		c.addRow(new Object[] { file(uri).getPath() });
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
