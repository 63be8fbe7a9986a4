/*
 * ProgressBar that draws its progress as a centred white percentage label over the normal bar.
 * Each setProgress call rebuilds the label text that the next onDraw paints.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
	private String progressText;
	private Paint textPaint;

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
	}

	private void setTextProgress(int progress) {
		// Truncates toward zero: progress 37 of max 200 gives 18.5, which is stored as "18%".
		int curValue = (int) ((progress * 1.0f / this.getMax()) * 100);
		progressText = String.valueOf(curValue) + "%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		textPaint.getTextBounds(progressText, 0, progressText.length(), rect);
		// Text bounds are measured from the baseline, so subtracting the bounds' centre places the
		// label's centre at the view's centre.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(progressText, x, y, textPaint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Runs the base update first, then rebuilds the label from the same value.
		super.setProgress(progress);
		setTextProgress(progress);
	}
}
