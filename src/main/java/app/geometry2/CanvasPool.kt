/*
 * Hands out pooled Canvas objects and wraps drawing in scoped setup and teardown. obtain takes a
 * canvas from a shared pool of up to five. recycle clears its bitmap, matrix and draw filter
 * before handing it back, so the next borrower starts blank. withTempBitmap and withCanvas pair
 * those two calls around a block. The withLayer helpers pair saveLayer with restoreToCount on a
 * caller's canvas.
 */
package app.geometry2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DrawFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.util.Pools
import app.valrorel.BitmapValroRel
import app.valrorel.DrawBean
import kotlin.jvm.JvmStatic

// Pool of reusable Canvas instances and helpers for drawing with them.
object CanvasPool {
   /**
    * The pool is built on first use, and SynchronizedPool lets several threads obtain and recycle
    * at the same time.
    */
   private val pool: Lazy<Pools.Pool<Canvas>> = lazy { createPool() }

   private fun createPool(): Pools.Pool<Canvas> {
      return Pools.SynchronizedPool(5);
   }

   fun getPool(): Pools.Pool<Canvas> {
      return pool.value;
   }

   @JvmStatic
   fun obtain(): Canvas {
      // acquire returns null when the pool is empty, so a new Canvas is made instead.
      return getPool().acquire() ?: Canvas();
   }

   @JvmStatic
   fun recycle(canvas: Canvas): Boolean {
      // Returns true only when the canvas went back into the pool. release gives false once five
      // are held, and it throws if this canvas is already pooled; the catch turns that into false.
      return try {
         canvas.setBitmap(null);
         canvas.setMatrix(null);
         canvas.setDrawFilter(null);
         getPool().release(canvas);
      } catch (e: Exception) {
         false;
      };
   }

   fun Canvas.wrapValroRel(valroRel: DrawBean, paint: Paint?): BitmapValroRel {
      if (valroRel is BitmapValroRel) {
         this.setBitmap(valroRel.bitmap);
         return valroRel;
      } else {
         // Any other DrawBean is rendered once into a new ARGB_8888 bitmap of its width by height,
         // and the canvas is left pointing at that bitmap.
         val bitmap: Bitmap = Bitmap.createBitmap(valroRel.width, valroRel.height, Bitmap.Config.ARGB_8888);
         this.setBitmap(bitmap);
         valroRel.draw(this, paint);
         return BitmapValroRel(bitmap);
      }
   }

   inline fun <T> withTempBitmap(
      width: Int,
      height: Int,
      config: Bitmap.Config = Bitmap.Config.ARGB_8888,
      block: (Canvas, Bitmap) -> T
   ): T {
      val canvas: Canvas = obtain();
      val temp: Bitmap = Bitmap.createBitmap(width, height, config);
      canvas.setBitmap(temp);
      // restoreToCount undoes clips and transforms that the block sets, since recycle alone resets
      // only the bitmap, matrix and filter.
      val save: Int = canvas.save();
      val result: T = block.invoke(canvas, temp);
      canvas.restoreToCount(save);
      recycle(canvas);
      return result;
   }

   inline fun <T> withCanvas(bitmap: Bitmap? = null, block: (Canvas) -> T): T {
      val canvas: Canvas = obtain();
      if (bitmap != null) {
         canvas.setBitmap(bitmap);
      }
      val result: T = block.invoke(canvas);
      recycle(canvas);
      return result;
   }

   // Runs block with the draw filter and paint flags cleared, then restores both.
   fun Canvas.drawWithoutFilter(paint: Paint, block: () -> Unit) {
      val oldFilter: DrawFilter? = this.getDrawFilter();
      val oldFlags: Int = paint.getFlags();
      this.setDrawFilter(null);
      paint.setFlags(0);
      block.invoke();
      this.setDrawFilter(oldFilter);
      paint.setFlags(oldFlags);
   }

   inline fun <T> Canvas.withLayer(
      left: Float,
      top: Float,
      right: Float,
      bottom: Float,
      paint: Paint? = null,
      block: (Canvas) -> T
   ): T {
      val saveLayer: Int = this.saveLayer(left, top, right, bottom, paint);
      val result: T = block.invoke(this);
      this.restoreToCount(saveLayer);
      return result;
   }

   inline fun <T> Canvas.withLayerFull(paint: Paint? = null, block: (Canvas) -> T): T {
      // The layer spans the whole target, so a 200×100 bitmap gives bounds (0, 0, 200, 100).
      val saveLayer: Int = this.saveLayer(0.0F, 0.0F, this.getWidth().toFloat(), this.getHeight().toFloat(), paint);
      val result: T = block.invoke(this);
      this.restoreToCount(saveLayer);
      return result;
   }

   inline fun <T> Canvas.withLayerRect(rect: Rect?, paint: Paint? = null, block: (Canvas) -> T): T {
      val saveLayer: Int;
      if (rect != null) {
         saveLayer = this.saveLayer(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat(), paint);
      } else {
         saveLayer = this.saveLayer(null, paint);
      }

      // finally restores the layer even when block throws.
      return try {
         block.invoke(this);
      } finally {
         this.restoreToCount(saveLayer);
      }
   }

   inline fun <T> Canvas.withLayerRectF(rect: RectF?, paint: Paint? = null, block: (Canvas) -> T): T {
      val saveLayer: Int = this.saveLayer(rect, paint);

      return try {
         block.invoke(this);
      } finally {
         this.restoreToCount(saveLayer);
      }
   }
}
