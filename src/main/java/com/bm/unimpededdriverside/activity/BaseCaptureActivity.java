/*
 * Base for pages that need a photo, either taken with the camera app or chosen from the gallery,
 * and reports the result as a file path through onPhotoTaked. takePhoto stores the target file in
 * photoFile before launching the camera. onActivityResult then uses that field, or resolves the
 * gallery Uri through getPath. Cancelled results and Uris that cannot be resolved produce no
 * callback.
 */
package com.bm.unimpededdriverside.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 相册选图的页面基类, 结果通过 onPhotoTaked 返回图片路径
 */
public abstract class BaseCaptureActivity extends BaseActivity {
	private static final int REQUEST_TAKE_PHOTO = 0x3101;
	private static final int REQUEST_PICK_PHOTO = 0x3102;
	/**
	 * Kept between takePhoto and onActivityResult, because the camera writes to this file and
	 * returns no path of its own.
	 */
	private File photoFile;

	protected abstract void onPhotoTaked(String photoPath);

	/** 拍照 */
	public void takePhoto() {
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// Millisecond timestamp names keep successive shots from overwriting each other.
		photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** 从相册选择 */
	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
			onPhotoTaked(photoFile.getAbsolutePath());
		} else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
			String path = getPath(data.getData());
			if (path != null) {
				onPhotoTaked(path);
			}
		}
	}

	/** Uri 转为文件路径 */
	private String getPath(Uri uri) {
		// file Uris already carry a path; other Uris are looked up in the MediaStore DATA column,
		// and null is returned if the query gives no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
