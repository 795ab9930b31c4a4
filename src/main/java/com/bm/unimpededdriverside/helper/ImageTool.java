/*
 * Bitmap helpers: scale writes a JPEG copy of an image file capped at maxSize on its long side,
 * and BoxBlurFilter returns a blurred copy of a bitmap.
 */
package com.bm.unimpededdriverside.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTool {

	/** 把图片缩放到最长边不超过 maxSize 像素, 存为 JPEG */
	public static void scale(int maxSize, File src, File dst) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the size; an unreadable file leaves it at 0 or below, and dst is then left
		// untouched.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		int max = Math.max(opts.outWidth, opts.outHeight);
		if (max <= 0) {
			return;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Picks the largest power-of-two sample that keeps the long side at least maxSize, which
		// must be positive: 3000 px with maxSize 1000 gives 2 (1500 px), and the scaling step
		// below then brings it to 1000.
		while (max / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize *= 2;
		}
		Bitmap bm = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
		if (bm == null) {
			return;
		}
		float r = (float) maxSize / Math.max(bm.getWidth(), bm.getHeight());
		if (r < 1) {
			bm = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * r), Math.round(bm.getHeight() * r), true);
		}
		try (FileOutputStream out = new FileOutputStream(dst)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 方框模糊 (横竖各做三遍) */
	public static Bitmap BoxBlurFilter(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] in = new int[w * h], out = new int[w * h];
		bmp.getPixels(in, 0, w, 0, 0, w, h);
		for (int i = 0; i < 3; i++) {
			blur(in, out, w, h, 8);
			// blur writes its result transposed, so this second call, with width and height
			// swapped, blurs the columns and restores the original layout in in.
			blur(out, in, h, w, 8);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(in, 0, w, 0, 0, w, h);
		return result;
	}

	/** 对每行做一维均值模糊, 结果转置写入 out */
	private static void blur(int[] in, int[] out, int w, int h, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int a = 0, r = 0, g = 0, b = 0, row = y * w;
			for (int i = -radius; i <= radius; i++) {
				// Edges are clamped, so at x 0 the first pixel fills the nine slots from -8 to 0
				// of the 17-wide window.
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int p1 = in[row + Math.min(x + radius + 1, w - 1)];
				int p0 = in[row + Math.max(x - radius, 0)];
				a += (p1 >>> 24) - (p0 >>> 24);
				r += ((p1 >> 16) & 0xff) - ((p0 >> 16) & 0xff);
				g += ((p1 >> 8) & 0xff) - ((p0 >> 8) & 0xff);
				b += (p1 & 0xff) - (p0 & 0xff);
			}
		}
	}
}
