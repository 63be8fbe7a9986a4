/*
 * Holds the paints and bounds for drawing a circular progress view: a progress paint, a dim paint
 * carrying the progress color at reduced alpha, and a gray background paint. The setters change
 * every affected paint together, so their style, stroke width and color stay in step, and
 * setBounds reads padding from the owning view.
 */
package com.symevex.xiche.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

class CirclePaintState {
    /**
     * Owning view; setBounds reads its padding when strokeInset is zero.
     */
    final CircleProgress progressView;
    public RectF bounds; public Paint backgroundPaint; public int color; public Paint dimPaint; public boolean fill;
    public Paint progressPaint; public int startAngle; public int strokeInset; public int strokeWidth;

    public CirclePaintState(final CircleProgress progressView) {
        super();
        this.progressView = progressView;
        this.bounds = new RectF();
        this.fill = true;
        this.strokeInset = 0;
        this.strokeWidth = 0;
        // Starting color for both the progress and dim paints; the dim paint gets its reduced
        // alpha only once setColor runs.
        this.color = -13312;
        this.startAngle = -90;
        (this.progressPaint = new Paint()).setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint.setColor(this.color);
        (this.dimPaint = new Paint()).setAntiAlias(true);
        this.dimPaint.setStyle(Paint.Style.FILL);
        this.dimPaint.setStrokeWidth(this.strokeWidth);
        this.dimPaint.setColor(this.color);
        (this.backgroundPaint = new Paint()).setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.backgroundPaint.setColor(Color.GRAY);
    }

    /**
     * Insets the bounds by half the stroke so the stroke stays inside the width × height view. Example:
     * 200×200 with stroke 10 and no padding gives (5, 5, 195, 195). A nonzero strokeInset replaces
     * padding entirely.
     */
    public void setBounds(final int width, final int height) {
        if (this.strokeInset != 0) {
            this.bounds.set(this.strokeWidth / 2 + this.strokeInset, this.strokeWidth / 2 + this.strokeInset, width - this.strokeWidth / 2 - this.strokeInset, height - this.strokeWidth / 2 - this.strokeInset);
        }
        else {
            final int paddingLeft = this.progressView.getPaddingLeft();
            final int paddingRight = this.progressView.getPaddingRight();
            final int paddingTop = this.progressView.getPaddingTop();
            final int paddingBottom = this.progressView.getPaddingBottom();
            this.bounds.set(paddingLeft + this.strokeWidth / 2, paddingTop + this.strokeWidth / 2, width - paddingRight - this.strokeWidth / 2, height - paddingBottom - this.strokeWidth / 2);
        }
    }

    /**
     * Sets the progress color and derives the dim color from it; the color field itself keeps its
     * value.
     */
    public void setColor(final int color) {
        this.progressPaint.setColor(color);
        // Keeps the RGB bits and forces alpha to 0x66 (102 of 255), so 0xFF3366CC becomes
        // 0x663366CC.
        this.dimPaint.setColor(0x66000000 | (0xFFFFFF & color));
    }

    /**
     * FILL paints shape interiors; STROKE draws only outlines, whose thickness comes from the
     * paints' stroke width.
     */
    public void setFillMode(final boolean fill) {
        this.fill = fill;
        if (fill) {
            this.progressPaint.setStyle(Paint.Style.FILL);
            this.dimPaint.setStyle(Paint.Style.FILL);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
        }
        else {
            this.progressPaint.setStyle(Paint.Style.STROKE);
            this.dimPaint.setStyle(Paint.Style.STROKE);
            this.backgroundPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Only the three paints change; setBounds still insets by the strokeWidth field.
     */
    public void setStrokeWidth(final int width) {
        this.progressPaint.setStrokeWidth(width);
        this.dimPaint.setStrokeWidth(width);
        this.backgroundPaint.setStrokeWidth(width);
    }
}
