package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the afinal library's FinalBitmap: loads a picture from an http URL or a file path off
 * the UI thread and sets it on the ImageView on the main thread (the loading bitmap meanwhile, the
 * failure bitmap if it cannot be had).
 */
public class FinalBitmap {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/** The latest request of each view, so a recycled view only shows the picture last asked for. */
	private static final Map<ImageView, Object> requests = new WeakHashMap<ImageView, Object>();

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null, null);
	}

	public void display(final ImageView imageView, final String uri, Bitmap loadingBitmap,
			final Bitmap failBitmap) {
		final Object request = new Object();
		requests.put(imageView, request);
		imageView.setImageBitmap(loadingBitmap);
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(uri);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (requests.get(imageView) != request)
							return;
						requests.remove(imageView);
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else if (failBitmap != null)
							imageView.setImageBitmap(failBitmap);
					}
				});
			}
		});
	}

	private static Bitmap load(String uri) {
		if (uri == null)
			return null;
		byte[] data;
		try {
			InputStream in = uri.startsWith("http://") || uri.startsWith("https://") ? new URL(uri).openStream()
					: new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
			try {
				data = in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
