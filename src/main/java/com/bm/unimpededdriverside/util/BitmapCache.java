/*
 * Process-wide LRU bitmap cache keyed by string.
 */
package com.bm.unimpededdriverside.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存
 */
public class BitmapCache {
	/**
	 * Capacity is one eighth of the maximum heap in bytes, matching sizeOf, so a 256 MB heap
	 * allows 32 MB of bitmaps.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static Bitmap getBitmapFromCache(String key) {
		return cache.get(key);
	}

	public static void addBitmapToCache(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
