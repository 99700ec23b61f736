// Stands in for PhotoView's PhotoViewAttacher: pinch, double-tap and drag zoom on an ImageView's image matrix.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

   /**
    * PhotoView's own default maximum scale is 3, not 4.
    */
   private static final float MAX_SCALE = 4f;

   private final ImageView view;
   private final ScaleGestureDetector scaleDetector;
   private final GestureDetector gestureDetector;
   /** Fits the drawable in the view as the scale type says; zoom is applied on top of it. */
   private final Matrix base = new Matrix();
   private final Matrix zoom = new Matrix();
   private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

   public PhotoViewAttacher(ImageView imageView) {
      this.view = imageView;
      this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
         @Override
         public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
         }
      });
      this.gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
         @Override
         public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            // Toggles between 1 and 2, unlike PhotoView, which steps through its minimum, middle
            // and maximum scales.
            zoomBy(scale > 1.01f ? 1f / scale : 2f, e.getX(), e.getY());
            return true;
         }

         @Override
         public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            PhotoViewAttacher.this.zoom.postTranslate(-dx, -dy);
            apply();
            return true;
         }
      });
      imageView.setOnTouchListener(this);
      imageView.setScaleType(ImageView.ScaleType.MATRIX);
      update();
   }

   /** Fits the image anew by this scale type (CENTER_INSIDE, else FIT_CENTER) and resets the zoom. */
   public void setScaleType(ImageView.ScaleType scaleType) {
      // PhotoView also honours CENTER, CENTER_CROP and the other FIT_ types, and rejects MATRIX
      // with an exception; this stub treats them all as FIT_CENTER.
      this.scaleType = scaleType;
      update();
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      this.scaleDetector.onTouchEvent(event);
      this.gestureDetector.onTouchEvent(event);
      return true;
   }

   private float getScale() {
      float[] values = new float[9];
      this.zoom.getValues(values);
      return values[Matrix.MSCALE_X];
   }

   private float width() {
      return this.view.getWidth() - this.view.getPaddingLeft() - this.view.getPaddingRight();
   }

   private float height() {
      return this.view.getHeight() - this.view.getPaddingTop() - this.view.getPaddingBottom();
   }

   /** Fits the image anew, as after a new drawable, and resets the zoom. */
   public void update() {
      this.base.reset();
      this.zoom.reset();
      Drawable drawable = this.view.getDrawable();
      if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
         float w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
         if (this.scaleType != ImageView.ScaleType.CENTER_INSIDE || w > width() || h > height()) {
            this.base.setRectToRect(new RectF(0, 0, w, h), new RectF(0, 0, width(), height()), Matrix.ScaleToFit.CENTER);
         }
      }
      apply();
   }

   /** Keeps the total zoom between 1 and MAX_SCALE. */
   private void zoomBy(float factor, float focusX, float focusY) {
      float scale = getScale();
      factor = Math.max(1f, Math.min(MAX_SCALE, scale * factor)) / scale;
      this.zoom.postScale(factor, factor, focusX, focusY);
      apply();
   }

   /** Centres an image smaller than the view and keeps a larger one over its edges. */
   private void apply() {
      Matrix matrix = new Matrix(this.base);
      matrix.postConcat(this.zoom);
      Drawable drawable = this.view.getDrawable();
      if (drawable != null) {
         RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         matrix.mapRect(rect);
         float dx = offset(rect.left, rect.right, width()), dy = offset(rect.top, rect.bottom, height());
         this.zoom.postTranslate(dx, dy);
         matrix.postTranslate(dx, dy);
      }
      this.view.setImageMatrix(matrix);
   }

   private static float offset(float start, float end, float size) {
      if (end - start <= size) {
         return (size - (end - start)) / 2 - start;
      }
      return start > 0 ? -start : end < size ? size - end : 0;
   }
}
