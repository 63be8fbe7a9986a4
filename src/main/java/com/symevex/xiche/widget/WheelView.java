/*
 * Draws fixed grey lines above and below the centre row of a TosGallery, after the children so
 * they lie on top while the rows scroll beneath them.
 */
package com.symevex.xiche.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A vertical wheel picker: a TosGallery that marks the centre row, where the selected item
 * settles, with a line above and below it.
 */
public class WheelView extends TosGallery {

	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			int rowHeight = getChildAt(0).getHeight();
			// Every row is measured to one height, so the first child gives the pitch: a height of
			// 250 and rows of 50 put the lines at 100 and 150.
			int top = (getHeight() - rowHeight) / 2;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
		}
	}
}
