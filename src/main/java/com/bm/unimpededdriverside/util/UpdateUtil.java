/*
 * Downloads an APK into the external cache as update.apk on a background thread while a
 * non-cancelable dialog shows progress, then opens the package installer. The download thread
 * never touches views itself: progress and finish post to a main-looper Handler that reads the
 * dialog views showDialog created, so showDialog must set them before any post runs. Each call
 * replaces those fields, so an instance serves one download at a time.
 */
package com.bm.unimpededdriverside.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.unimpededdriverside.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包(显示进度), 完成后打开安装
 */
public class UpdateUtil {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;
	private ProgressBar pbDownload;
	private TextView tvProcess;

	public UpdateUtil(Context context) {
		this.context = context;
	}

	public void showDialog(final String url) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_download);
		dialog.setCancelable(false);
		pbDownload = (ProgressBar) dialog.findViewById(R.id.pbDownload);
		tvProcess = (TextView) dialog.findViewById(R.id.tvProcess);
		dialog.show();
		final File apk = new File(context.getExternalCacheDir(), "update.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength gives -1 when the server sends no length, and the total > 0
					// check below then skips every progress update.
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// done is a long, so done * 100 cannot overflow on large files; e.g.
							// 500000 of 2000000 bytes gives 25.
							progress((int) (done * 100 / total));
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whether or not the try completed; ok is true only if every step through
				// disconnect succeeded.
				finish(ok, apk);
			}
		}).start();
	}

	private void progress(final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pbDownload.setProgress(percent);
				tvProcess.setText("正在下载 " + percent + "%");
			}
		});
	}

	private void finish(final boolean ok, final File apk) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				if (!ok) {
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// Needed when context is not an Activity, since starting an activity from another
				// context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
