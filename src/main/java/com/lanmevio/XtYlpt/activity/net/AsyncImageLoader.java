/*
 * Loads remote icons through a shared in-memory cache of soft references keyed by URL. Each
 * private loader returns a cached bitmap at once, or returns null and starts a thread. That thread
 * downloads the image through FileUtils, scales it to a screen-dependent square, caches it, passes
 * it to the caller's thread through a Handler, then saves it with FileUtils. The public methods
 * differ only in their callbacks: loadBitmap and loadListSearchBitmap set the ImageView tagged
 * with the URL, while loadSearch sets an EditText's left drawable.
 */
package com.lanmevio.XtYlpt.activity.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanmevio.XtYlpt.activity.utils.FileUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
 * describe:异步加载器
 */
public class AsyncImageLoader {

	/**
	 * The map is static and shared by every loader method; it is written from background threads,
	 * so it is synchronized. Soft references let the system free bitmaps when memory is low.
	 */
	private static Map<String, SoftReference<Bitmap>> imageCache;
	static {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	}

	/**
	 * 站点及存储图片的加载
	 * 
	 * @param imageUrl
	 * @param imageCallback
	 * @return
	 */
	private static Bitmap loadDrawable(final String imageUrl,
			final ImageCallback imageCallback, final Context context) {
		// 如果缓存过就会从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			// A cleared soft reference gives null, so the code falls through and downloads the
			// image again.
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the UI thread, and the callback runs there.
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		// A new thread starts on each miss, so two calls for one URL made before the first
		// finishes both download it.
		new Thread(new Runnable() {
			public void run() {
				Bitmap drawable = FileUtils
						.loadImageFromUrl(imageUrl, context);
				if (drawable != null) {
					// Kind 0 selects the larger icon size; the cache stores the scaled bitmap, so
					// later hits return it already sized.
					drawable = changeBitmap(drawable,
							initNewPX(context, 0));
					// The cache is filled before the message is sent, so code reacting to the
					// callback can already find the bitmap by URL.
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
					// 保存图片到本地内存中
					 FileUtils.saveBitmap(drawable, imageUrl);
				}
			}
		}).start();
		// Null tells the caller the bitmap arrives only through the callback; when the download
		// yields nothing, the callback is never called.
		return null;
	}

	/**
	 * 是对搜索引擎加载的方法
	 * @param imageUrl
	 * @param imageCallback
	 * @param context
	 * @return
	 */
	private static Bitmap loadSearchDrawable(final String imageUrl,
			final ImageCallback imageCallback, final Context context) {
		// 如果缓存过就会从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		new Thread(new Runnable() {
			public void run() {
				Bitmap drawable = FileUtils
						.loadImageFromUrl(imageUrl, context);
				if (drawable != null) {
					// Same flow as loadDrawable, except that kind 1 gives the smaller size. The
					// cache key is still the bare URL, so a URL already cached by another loader
					// comes back at that loader's size.
					drawable = changeBitmap(drawable,
							initNewPX(context, 1));
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
					// 保存图片到本地内存中
					FileUtils.saveBitmap(drawable, imageUrl);
				}
			}
		}).start();
		return null;
	}

	/**
	 * 手机列表中的图标
	 * @param imageUrl
	 * @param imageCallback
	 * @param context
	 * @return
	 */
	private static Bitmap loadListSearchDrawable(final String imageUrl,
			final ImageCallback imageCallback, final Context context) {
		// 如果缓存过就会从缓存中取出数据
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
			}
		};
		new Thread(new Runnable() {
			public void run() {
				Bitmap drawable = FileUtils
						.loadImageFromUrl(imageUrl, context);
				if (drawable != null) {
					drawable = changeBitmap(drawable,
							initNewPX(context, 1));
					imageCache.put(imageUrl, new SoftReference<Bitmap>(drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
					// 保存图片到本地内存中
					FileUtils.saveBitmap(drawable, imageUrl);
				}
			}
		}).start();
		return null;
	}
	
	/**
	 * 站点及存储图片的加载
	 * 
	 * @param imageUrl
	 *            图片的URL地址
	 * @param parent
	 *            包含以图片URL为标签的图片控件的父视图
	 * @param context
	 */
	public static Bitmap loadBitmap(String imageUrl, final View parent,
			final Context context) {
		Bitmap bitmap = loadDrawable(imageUrl, new ImageCallback() {
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				// The parent is searched for a view whose tag equals the URL; if none matches, for
				// example because a reused row now carries another URL, the bitmap is dropped.
				ImageView imageViewByTag = (ImageView) parent
						.findViewWithTag(imageUrl);
				if (imageViewByTag != null) {
					imageViewByTag.setImageBitmap(imageDrawable);
				}
			}
		}, context);
		return bitmap;
	}

	/**
	 * 搜索引擎的图标加载
	 * @param imageUrl
	 * @param editText
	 * @param context
	 * @return
	 */
	public static Bitmap loadSearch(String imageUrl, final EditText editText,
			final Context context) {
		Bitmap bitmap = loadSearchDrawable(imageUrl, new ImageCallback() {
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				// The bitmap becomes the left compound drawable at its intrinsic size, which
				// changeBitmap set to the kind-1 size.
				if (editText != null) {
					editText.setCompoundDrawablesWithIntrinsicBounds(
							new BitmapDrawable(context.getResources(),
									imageDrawable), null, null, null);
				}
			}
		}, context);
		return bitmap;
	}

	/**
	 * 手机列表中图标的加载
	 * @param imageUrl
	 * @param parent
	 * @param context
	 * @return
	 */
	public static Bitmap loadListSearchBitmap(String imageUrl,
			final View parent, final Context context) {
		Bitmap bitmap = loadListSearchDrawable(imageUrl,
				new ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView) parent
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}
				}, context);
		return bitmap;
	}
	
	/**
	 * 通过图片的URL地址来获取响应的图片
	 * @param imageurl
	 * @param context
	 * @return
	 */
	public static Bitmap getImageUrl(String imageurl,Context context) {
		// Reads straight from the cache without downloading, so the URL must already be cached
		// with a live reference; the cached bitmap is scaled again to the kind-1 size.
		SoftReference<Bitmap> softReference = imageCache.get(imageurl);
		Bitmap bitmap = softReference.get();
		
		return changeBitmap(bitmap,initNewPX(context,1));
	}
	
	/**
	 * 图片大小改变
	 * @param bitmap
	 * @return
	 */
	public static Bitmap  changeBitmap(Bitmap bitmap,int newpx) {
		// 获得图片的宽高
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// 设置想要的大小
		int newWidth = newpx;
		int newHeight = newpx;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap
				.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return newbm;
	}

	/**
	 * 图片大小
	 * @param context
	 * @return
	 */
	public static int initNewPX(Context context,int kind){
		int px = 0;
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		int height = dm.heightPixels;
		// The size depends only on screen height in pixels. A height of 800 falls in the third
		// band and gives 72 for kind 0 or 32 for any other kind, and a height of zero or less
		// returns 0.
		if (0<height && height<=400) {
			if (kind==0) {
				px = 36;
			} else {
				px = 14;
			}
		} else if (400<height && height<=640) {
			if (kind==0) {
				px = 48;
			} else {
				px = 24;
			}
		} else if (640<height && height<=880) {
			if (kind==0) {
				px = 72;
			} else {
				px = 32;
			}
		} else if (height > 880) {
			if (kind==0) {
				px = 96;
			} else {
				px = 48;
			}
		}
		return px;
	}
	
	
	
	
	/**
	 * 定义接口返回数据
	 *
	 */
	public interface ImageCallback {
		/**
		 * Called on the thread that started the load, with the scaled bitmap and its URL.
		 */
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

}
