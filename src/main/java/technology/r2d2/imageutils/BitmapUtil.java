/*
 * Fetches, caches, decodes and shrinks bitmaps. getImageOrCache downloads a URL through RxHttps
 * only when the cache file is absent and writes it there as WEBP. Either way it returns a copy
 * decoded from that file by getSavedBitmap, which samples the image down to near the requested
 * size. downScaleImage rewrites a file in place as a smaller JPEG. Decode failures surface as null
 * bitmaps.
 */
package technology.r2d2.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import technology.r2d2.rxAndroidShedulars.CustomScheduler;
import technology.r2d2.rxhttps.RxHttps;

public class BitmapUtil {
    private static final String TAG = "BitmapUti";

    public static Single<Bitmap> getImageOrCache(String url, File destPath, Integer maxWidth, Integer maxHeight) {
        // destPath.exists() is evaluated when this method is called, not on subscription, so a
        // file written between the two is still downloaded again. A null from getSavedBitmap fails
        // the Single.
        return Single.just(destPath.exists())
                .flatMap(result -> {
                    if (!result) {
                        return getRemoteBitmap(url)
                                .map(bitmap -> {
                                    saveBitmap(destPath, bitmap);
                                    return bitmap;
                                })
                                .map(bitmap -> getSavedBitmap(destPath, maxWidth, maxHeight));
                    } else
                        return Single.just(getSavedBitmap(destPath, maxWidth, maxHeight));
                })
                .subscribeOn(CustomScheduler.getNetworkScheduler());
    }

    public static Single<Bitmap> getRemoteBitmap(String url) {
        // decodeStream runs inside openConnection's emission, before that method disconnects, so
        // the stream is read while the connection is still open; a body that isn't an image
        // decodes to null and errors the Single.
        return Single.fromObservable(
                RxHttps.openGetConnection(url, null)
                        .map(urlConnection -> BitmapFactory.decodeStream(urlConnection.getInputStream())));
    }

    public static void saveBitmap(File destPath, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destPath);
            // Written as WEBP at quality 100; any IOException is only printed, so a failed save
            // leaves getImageOrCache with no file to decode.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fileOutputStream);
            fileOutputStream.close();
            Log.i(TAG, "saving the bitmap " + destPath.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getSavedBitmap(File filePath, Integer widthNeeded, Integer heightNeeded) {
        Bitmap retBitmap = null;
        try {
            if (filePath.exists()) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                if (widthNeeded != null && heightNeeded != null) {
                    options.inJustDecodeBounds = true; //read only the image dimensions before loading it into memory
                    BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);
                    int imageHeight = options.outHeight;
                    final int imageWidth = options.outWidth;
                    // Example: a 4000x3000 file with 1000x1000 wanted gives min(3000/1000,
                    // 4000/1000) = 3. A file smaller than wanted gives 0, which the decoder treats
                    // as 1. A zero width or height throws ArithmeticException, which is caught
                    // below, and null is returned.
                    options.inSampleSize = Math.min(imageHeight / heightNeeded, imageWidth / widthNeeded);
                } else
                    options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                retBitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);
            } else
                Log.e(TAG, "Image does'nt Exist");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retBitmap;
    }

    public static Observable<File> downScaleImage(File biggerImage, int maxWidth, int maxHeight) {
        if (maxWidth > 0 && maxHeight > 0) {
            return Observable.fromCallable(() -> getSavedBitmap(biggerImage, maxWidth, maxHeight))
                    .map((bitmap) -> {
                        // Overwrites the source file itself with JPEG at quality 70; non-positive
                        // sizes skip this and emit the file unchanged.
                        final FileOutputStream fileOutputStream = new FileOutputStream(biggerImage);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                        fileOutputStream.close();
                        return biggerImage;
                    })
                    .subscribeOn(CustomScheduler.getIOScheduler());
        } else {
            return Observable.just(biggerImage);
        }
    }
}
