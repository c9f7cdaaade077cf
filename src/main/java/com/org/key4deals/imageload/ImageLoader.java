/*
 * Image cache and loader keyed by the URL as the caller gives it. The server address from
 * UrlManager is applied only when a fetch starts, so a cached image is reused even after that
 * address changes. The cache never evicts entries. The view map has weak keys, so views that are
 * no longer used drop out of it. A cache hit sets the background at once on the calling thread. A
 * miss clears it and fills it later from the main looper.
 */
package com.org.key4deals.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.org.key4deals.UrlManager;
import com.org.key4deals.threads.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fetches images off the UI thread, keeps them by URL and sets each one as its view's background
 * on the UI thread. A recycled view only takes the image of the URL it was last given.
 */
public class ImageLoader {

	private final Context context;

	/**
	 * Entries are added on worker threads and read on the UI thread, hence the synchronized
	 * wrapper.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * Records the last URL each view was given; the posted callback compares against it before
	 * setting an image.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so an older fetch still in flight for this view is
		// ignored when it completes.
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			return;
		}
		// Clears the recycled view's old image while the new one loads.
		imageView.setBackground(null);
		ThreadManager.init();
		ThreadManager.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched;
				try (InputStream in = new URL(UrlManager.resolve(url)).openStream()) {
					fetched = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					// An I/O failure or an undecodable stream caches nothing, so the next call for
					// this URL tries again.
					return;
				}
				if (fetched == null) {
					return;
				}
				cache.put(url, fetched);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skips views that have been given a different URL since this fetch
						// started.
						if (url.equals(views.get(imageView))) {
							imageView.setBackground(new BitmapDrawable(context.getResources(), fetched));
						}
					}
				});
			}
		});
	}
}
