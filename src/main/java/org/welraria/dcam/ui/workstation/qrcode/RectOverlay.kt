/*
 * Paints a scrim over the whole view, then erases a rounded box through it and outlines that box.
 * The box is 80% of the Rect given to setOverlay, centred on that Rect's width and height.
 * setOverlay stores the Rect and calls invalidate, so the next onDraw uses the new size.
 */
package org.welraria.dcam.ui.workstation.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import org.welraria.dcam.R

/**
 * Draws a scrim over the view with a clear, outlined rounded box in its center.
 */
class RectOverlay(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {
    /**
     * With a null context these paints keep the Paint defaults.
     */
    private val boxPaint: Paint = Paint().also {
        if (context != null) {
            it.color = ContextCompat.getColor(context, R.color.barcode_reticle_stroke)
            it.style = Paint.Style.STROKE
            it.strokeWidth = context.resources.getDimensionPixelOffset(R.dimen.barcode_reticle_stroke_width).toFloat()
        }
    }
    private val scrimPaint: Paint = Paint().also {
        if (context != null) {
            it.color = ContextCompat.getColor(context, R.color.barcode_reticle_background)
        }
    }
    private val eraserPaint: Paint = Paint().also {
        // Copies the outline's stroke width, so the stroke pass below clears exactly the band the
        // outline covers. This only works because boxPaint is declared first.
        it.strokeWidth = boxPaint.strokeWidth
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val boxCornerRadius: Float =
        context?.resources?.getDimensionPixelOffset(R.dimen.barcode_reticle_corner_radius)?.toFloat() ?: 0f

    /**
     * Empty until setOverlay is called, so the box starts at zero size.
     */
    private var overlayDimensions: Rect = Rect()

    fun setOverlay(viewOverlay: Rect) {
        overlayDimensions = viewOverlay
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A software layer lets the CLEAR xfermode erase the scrim to transparency.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val viewFinder = createViewFinderBox(overlayDimensions)
        canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)
        // Fill clears the interior and stroke clears the edge band. The outline is drawn last so
        // the erasing does not wipe it.
        eraserPaint.style = Paint.Style.FILL
        canvas.drawRoundRect(viewFinder, boxCornerRadius, boxCornerRadius, eraserPaint)
        eraserPaint.style = Paint.Style.STROKE
        canvas.drawRoundRect(viewFinder, boxCornerRadius, boxCornerRadius, eraserPaint)
        canvas.drawRoundRect(viewFinder, boxCornerRadius, boxCornerRadius, boxPaint)
    }

    /**
     * Only width and height are used, so the box sits relative to the view's origin. For example,
     * a 1000x500 overlay gives a box from (100, 50) to (900, 450).
     */
    private fun createViewFinderBox(overlay: Rect): RectF {
        val midX = overlay.width() / 2f
        val midY = overlay.height() / 2f
        val boxWidth = overlay.width() * 0.8f
        val boxHeight = overlay.height() * 0.8f
        return RectF(
            midX - (boxWidth / 2f),
            midY - (boxHeight / 2f),
            midX + (boxWidth / 2f),
            midY + (boxHeight / 2f)
        )
    }
}
