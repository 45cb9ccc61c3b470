/*
 * Draws a filled, anti-aliased white arrow, pointing up, onto a transparent square bitmap. The
 * canvas is first rotated about its center, so the shape turns by the given degrees.
 */
package app.favorites.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * Widget icon helper for building a white ARGB arrow bitmap rotated by the given angle.
 */
object ArrowIconRenderer {

  fun renderArrow(rotationDeg: Float, sizePx: Int): Bitmap {
    val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)
    // Rotation is applied before drawing, so the path coordinates stay in the unrotated frame. For
    // example, 90 turns the tip to point right.
    canvas.rotate(rotationDeg, sizePx / 2f, sizePx / 2f)
    val path = Path().apply {
      moveTo(0.5f * sizePx, 0.06f * sizePx)
      lineTo(0.84f * sizePx, 0.56f * sizePx)
      lineTo(0.6f * sizePx, 0.5f * sizePx)
      lineTo(0.6f * sizePx, 0.94f * sizePx)
      lineTo(0.4f * sizePx, 0.94f * sizePx)
      lineTo(0.4f * sizePx, 0.5f * sizePx)
      lineTo(0.16f * sizePx, 0.56f * sizePx)
      close()
    }
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.WHITE }
    canvas.drawPath(path, paint)
    return bmp
  }
}
