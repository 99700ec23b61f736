/*
 * Extends Volley's ImageLoader with an LRU memory cache bounded by bytes, and adds loadImage for
 * local files. A local load checks the same cache under a key that includes the size. On a miss it
 * decodes on a new thread, caches the bitmap and posts to the main thread, where show sets it only
 * if the view's tag still equals the key. Callers must set the view's tag to cacheKey before
 * loading, or the image is never shown.
 */
package me.garsavio.base.toolkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's ImageLoader with a memory cache, which also loads local "file://" images scaled to fit
 * a size, off the UI thread.
 */
public class ImageViewLoader extends ImageLoader {

   public interface NativeFileResponse {
      void onResult(boolean isSuc, Bitmap originBitmap);
   }

   private static class MemoryCache extends LruCache<String, Bitmap> implements ImageCache {
      MemoryCache() {
         // The limit is 8 MiB as counted by sizeOf, so eviction follows bitmap bytes, not entry
         // count. For example, a 1000 x 1000 ARGB_8888 bitmap weighs 4,000,000 bytes, and two of
         // them nearly fill the cache.
         super(8 * 1024 * 1024);
      }

      protected int sizeOf(String key, Bitmap value) {
         return value.getByteCount();
      }

      public Bitmap getBitmap(String url) {
         return this.get(url);
      }

      public void putBitmap(String url, Bitmap bitmap) {
         this.put(url, bitmap);
      }
   }

   private final MemoryCache cache;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   public ImageViewLoader(RequestQueue queue) {
      this(queue, new MemoryCache());
   }

   private ImageViewLoader(RequestQueue queue, MemoryCache cache) {
      super(queue, cache);
      this.cache = cache;
   }

   /**
    * The key of a local image at a size. Callers set it as the view's tag before loading, so a
    * late result only lands on a view still waiting for it.
    */
   public static String cacheKey(Uri uri, int maxWidth, int maxHeight) {
      // Including the size in the key gives one file shown at two sizes two entries. For example,
      // maxWidth 100 and maxHeight 80 give "#W100#H80" followed by the uri.
      return "#W" + maxWidth + "#H" + maxHeight + uri;
   }

   /**
    * Shows defaultResId (if not 0) while the file decodes, then the image; cb (may be null) gets
    * the outcome.
    */
   public void loadImage(Context context, final ImageView view, String fileUrl, final int maxWidth, final int maxHeight, int defaultResId, final NativeFileResponse cb) {
      final Uri uri = Uri.parse(fileUrl);
      final String key = cacheKey(uri, maxWidth, maxHeight);
      Bitmap cached = this.cache.get(key);
      if (cached != null) {
         this.show(view, key, cached, cb);
         return;
      }
      if (defaultResId != 0) {
         view.setImageResource(defaultResId);
      }
      // Each load gets its own thread rather than a slot in the request queue. The bitmap is
      // cached on that thread, so a later load of the same key hits the cache once this one
      // finishes.
      new Thread() {
         public void run() {
            final Bitmap bitmap = decode(uri.getPath(), maxWidth, maxHeight);
            if (bitmap != null) {
               cache.put(key, bitmap);
            }
            mainHandler.post(new Runnable() {
               public void run() {
                  show(view, key, bitmap, cb);
               }
            });
         }
      }.start();
   }

   public void loadFileImage(Context context, ImageView view, String fileUrl, int maxWidth, int maxHeight, int defaultResId, NativeFileResponse cb) {
      this.loadImage(context, view, fileUrl, maxWidth, maxHeight, defaultResId, cb);
   }

   private void show(ImageView view, String key, Bitmap bitmap, NativeFileResponse cb) {
      // A null bitmap leaves the placeholder in place but still reports failure to cb.
      if (bitmap != null && key.equals(view.getTag())) {
         view.setImageBitmap(bitmap);
      }
      if (cb != null) {
         cb.onResult(bitmap != null, bitmap);
      }
   }

   /**
    * Decodes with the largest power-of-two sample size that keeps the image at least
    * maxWidth x maxHeight (0 means no bound).
    */
   private static Bitmap decode(String path, int maxWidth, int maxHeight) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      int sample = 1;
      // Example: a 4000 x 3000 file with bounds 800 x 600. The halves 2000 x 1500 and 1000 x 750
      // still fit, but 500 x 375 does not, so sample ends at 4 and the file decodes at 1000 x 750.
      // If either bound is 0, the loop never runs and the file decodes at full size.
      while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth) && (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
         sample *= 2;
      }
      options.inJustDecodeBounds = false;
      options.inSampleSize = sample;
      return BitmapFactory.decodeFile(path, options);
   }
}
