/*
 * Loads a bitmap either from a URL, through an on-disk cache, or from a local file, off the main
 * thread, optionally transforms it, and fades it into an ImageView on the main thread. Both
 * loaders end in fadeInBitmap, and failures are only logged, so the view keeps whatever image it
 * already had.
 */
package technology.r2d2.UI;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;

import technology.r2d2.imageutils.BitmapUtil;
import technology.r2d2.rxAndroidShedulars.CustomScheduler;

public interface ImageViewUtil {
	String TAG = "ImageViewUtil";

	default void setRemoteImage(ImageView imageView, String url, File cachePath, Integer reqHeight, Integer reqWidth, Function<Bitmap, Bitmap> transform) {
		Single<Bitmap> ret = BitmapUtil.getImageOrCache(url, cachePath, reqWidth, reqHeight)
			.subscribeOn(CustomScheduler.getNetworkScheduler())
			.observeOn(AndroidSchedulers.mainThread());
		// The map is added after observeOn, so transform runs on the main thread once the network
		// scheduler has fetched and decoded the bitmap.
		if (transform != null)
			ret = ret.map(transform);
		ret.subscribe(bitmap -> fadeInBitmap(imageView, bitmap),
			err -> Log.e(TAG, "unable to set remote image to image view", err));
	}

	default void setImageFromFile(ImageView imageView, File filePath, Integer reqHeight, Integer reqWidth, Function<Bitmap, Bitmap> transform) {
		// Decoded on the IO scheduler; a missing or undecodable file gives null, which fails the Single.
		Single<Bitmap> ret = Single.fromCallable(() -> BitmapUtil.getSavedBitmap(filePath, reqWidth, reqHeight))
			.subscribeOn(CustomScheduler.getIOScheduler())
			.observeOn(AndroidSchedulers.mainThread());
		if (transform != null)
			ret = ret.map(transform);
		ret.subscribe(bitmap -> fadeInBitmap(imageView, bitmap),
			err -> Log.e(TAG, "unable to set remote image to image view", err));
	}

	default void fadeInBitmap(ImageView imageView, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(bitmap);
		// The drawable is set fully transparent so it doesn't show at full opacity before the
		// animator raises its alpha from 0 to 255 over 250 ms, slowing toward the end.
		drawable.setAlpha(0);
		imageView.setImageDrawable(drawable);
		ValueAnimator fadeAnim = ValueAnimator.ofInt(0, 255);
		fadeAnim.setDuration(250);
		fadeAnim.addUpdateListener(animation -> {
			Integer value = (Integer) animation.getAnimatedValue();
			drawable.setAlpha(value);
		});
		fadeAnim.setInterpolator(new DecelerateInterpolator());
		fadeAnim.start();
	}
}
