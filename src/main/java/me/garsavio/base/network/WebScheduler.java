/*
 * Holds one process-wide Volley queue and the image loader that shares it. getInstance(Context)
 * must run first. Every later request and image load goes through that instance until destroy
 * stops the queue and clears it, after which getInstance(Context) builds a new one.
 */
package me.garsavio.base.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import me.garsavio.base.toolkit.ImageViewLoader;

/**
 * The process's Volley request queue and image loader, made by getInstance(Context) at app start.
 */
public class WebScheduler {
   private static WebScheduler instance;
   private RequestQueue queue;
   private ImageViewLoader imageLoader;

   private WebScheduler(Context context) {
      // The application context is used, so the queue does not hold an activity in memory.
      this.queue = Volley.newRequestQueue(context.getApplicationContext());
      this.imageLoader = new ImageViewLoader(this.queue);
   }

   public static synchronized WebScheduler getInstance(Context context) {
      if (instance == null) {
         instance = new WebScheduler(context);
      }
      return instance;
   }

   /**
    * Null until getInstance(Context) has run.
    */
   public static WebScheduler getInstance() {
      return instance;
   }

   /**
    * Requests still under way are cancelled too, so no reply is delivered after the end.
    */
   public static synchronized void destroy() {
      if (instance != null) {
         // The filter matches every request, so cancelAll drops all of them.
         instance.queue.cancelAll(new RequestQueue.RequestFilter() {
            public boolean apply(Request<?> request) {
               return true;
            }
         });
         instance.queue.stop();
         instance = null;
      }
   }

   public Request addRequest(Request request) {
      return this.queue.add(request);
   }

   /**
    * False when the request was already cancelled.
    */
   public boolean cancelRequest(Request request) {
      // cancel only marks the request, and Volley then skips delivering its reply.
      if (request.isCanceled()) {
         return false;
      }
      request.cancel();
      return true;
   }

   public ImageViewLoader getImageLoader() {
      return this.imageLoader;
   }
}
