/*
 * An ImageView that loads remote images through WebScheduler's ImageLoader. Each load keeps its
 * ImageContainer, so the next call, even one with an empty url, cancels it first. A reply for the
 * current container sets the bitmap, and an error leaves the current drawable as it was.
 */
package me.garsavio.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import me.garsavio.base.network.WebScheduler;

/**
 * An ImageView that shows a remote image loaded through the scheduler's image loader. A new load
 * cancels the one before it, so a reused row shows only its own image.
 */
public class NetImage extends ImageView {
   private ImageLoader.ImageContainer container;

   public NetImage(Context context) {
      super(context);
   }

   public NetImage(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public NetImage(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public void setImageUrl(String url) {
      this.loadImage(url, 0, 0, false);
   }

   /**
    * Decoded at most width x height px (0 for the full size). The flag's meaning is not visible in
    * the callers; it changes nothing here.
    */
   public void loadImage(String url, int width, int height, boolean flag) {
      if (this.container != null) {
         this.container.cancelRequest();
      }
      // An empty url only cancels the pending load; the old picture stays, since nothing clears
      // it.
      if (TextUtils.isEmpty(url)) {
         return;
      }
      this.container = WebScheduler.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
         public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // On a cache hit Volley calls back at once. On a miss it first calls back with a null
            // bitmap, which is skipped here, and later with the loaded one.
            if (response.getBitmap() != null) {
               NetImage.this.setImageBitmap(response.getBitmap());
            }
         }

         public void onErrorResponse(VolleyError error) {
         }
      }, width, height);
   }

   public void loadImage(String url, int width, int height, boolean flag, boolean flag2) {
      this.loadImage(url, width, height, flag);
   }
}
