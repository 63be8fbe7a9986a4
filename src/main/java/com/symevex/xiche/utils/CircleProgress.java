/*
 * Custom View that draws circular progress. When no background drawable is set, it first draws a
 * full ring, then a secondary arc and a main arc over it. Each arc sweeps from
 * ringPainter.startAngle in proportion to its progress over maxProgress. XML attributes configure
 * the CirclePaintState helper, and onSizeChanged gives it the arc bounds. Progress setters clamp
 * the value and redraw under the view's lock.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.R;

public class CircleProgress extends View {

	// 外圆环宽度
	int strokeWidth;
	// 最大进度
	int maxProgress;
	// 主进度
	private int mainProgress;
	// 次进度
	private int subProgress;
	// 背景图片
	private Drawable background;
	// 画笔
	private CirclePaintState ringPainter;
	// 进度条动画
	private ProgressAnimator progressSizer;

	public CircleProgress(Context context) {
		super(context);
		initialize();
	}

	/**
	 * Calls initialize before reading the attributes, because ringPainter must exist to receive
	 * the mode, width and color.
	 */
	@SuppressWarnings("static-access")
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		// maxProgress defaults to 100 and overrides the value set in initialize.
		maxProgress = a.getInteger(R.styleable.CircleProgressBar_circleMax, 100);
		boolean mode = a.getBoolean(R.styleable.CircleProgressBar_circleFill, true);
		int width = a.getInt(R.styleable.CircleProgressBar_circlePaintWidth, 10);
		ringPainter.setFillMode(mode);
		// Stroke width applies only in non-fill mode, so fill mode ignores circlePaintWidth.
		if (!mode) {
			ringPainter.setStrokeWidth(width);
		}
		int color = a.getColor(R.styleable.CircleProgressBar_circlePaintColor, 0xFFFFCC00);
		Log.i("",
				"paintColor = "
						+ Integer
								.toHexString(color));
		ringPainter.setColor(color);
		// Reads circleInsideInterval, defaulting to 0, and stores it straight into the painter's
		// field.
		ringPainter.strokeInset = a.getInt(R.styleable.CircleProgressBar_circleInsideInterval, 0);
		a.recycle();
	}

	/**
	 * Shared by both constructors: creates the painter and the animator bound to this view, and
	 * resets progress to 0 of 100.
	 */
	private void initialize() {
		ringPainter = new CirclePaintState(this);
		progressSizer = new ProgressAnimator(this);
		maxProgress = 100;
		mainProgress = 0;
		subProgress = 0;
	}

	/**
	 * 设置外圆环宽高
	 * @param progressStartSize 开始宽高
	 * @param bitmapProgressRingSize 结束宽高
	 * @param strokeWidth 外圆环宽度
	 */
	public void setRingSize(int progressStartSize,
			int bitmapProgressRingSize, int strokeWidth) {
		// Stores only the width here; the resize itself runs on progressSizer, from the start size
		// to the end size.
		this.strokeWidth = strokeWidth;
		progressSizer.startAnimation(progressStartSize,
				bitmapProgressRingSize);
	}

	/**
	 * Synchronized like the setters, which assign the raw value before clamping it, so a reader
	 * never sees an unclamped value.
	 */
	public synchronized int getMainProgress() {
		return mainProgress;
	}

	public synchronized int getSubProgress() {
		return subProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画背景
		if (background == null) {
			// The background reference is captured in onMeasure, so this ring depends on a measure
			// pass having run first.
			canvas.drawArc(ringPainter.bounds, 0, 360, ringPainter.fill,
					ringPainter.backgroundPaint);
		}
		// The float cast avoids integer division: subProgress 50 of maxProgress 200 gives 0.25 and
		// a 90 degree sweep, where int division would give 0.
		float subRatio = (float) subProgress / maxProgress;
		float subSweepAngle = 360.f * subRatio;
		// 画次进度
		canvas.drawArc(ringPainter.bounds, ringPainter.startAngle,
				subSweepAngle, ringPainter.fill,
				ringPainter.dimPaint);

		// Drawn after the secondary arc, so the main arc covers it wherever they overlap.
		float mainRatio = (float) mainProgress / maxProgress;
		float mainSweepAngle = 360.f * mainRatio;
		// 画主进度
		canvas.drawArc(ringPainter.bounds, ringPainter.startAngle,
				mainSweepAngle, ringPainter.fill,
				ringPainter.progressPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec); // Gets the
																// defined width
																// for this view
		int height = View.MeasureSpec.getSize(heightMeasureSpec); // Gets the
																	// defined
																	// height for
																	// this view
		background = getBackground();
		// With a background drawable, its minimum size replaces the spec size, and resolveSize
		// then fits that size to the parent's constraints.
		if (background != null) {
			width = background.getMinimumWidth();
			height = background.getMinimumHeight();
		}
		setMeasuredDimension(
				resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec)); // Reconcile our desired
														// size with the real
														// constraints.
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		ringPainter.setBounds(w, h);
	}

	/**
	 * 设置主进度
	 * 
	 * @param progress
	 */
	public synchronized void setMainProgress(int progress) {
		// Clamps to 0..maxProgress, so 150 with a maximum of 100 stores 100 and -5 stores 0;
		// invalidate then schedules onDraw.
		mainProgress = progress;
		if (mainProgress < 0) {
			mainProgress = 0;
		}
		if (mainProgress > maxProgress) {
			mainProgress = maxProgress;
		}
		invalidate();
	}

	/**
	 * 设置次进度
	 * 
	 * @param progress
	 */
	public synchronized void setSubProgress(int progress) {
		subProgress = progress;
		if (subProgress < 0) {
			subProgress = 0;
		}
		if (subProgress > maxProgress) {
			subProgress = maxProgress;
		}
		invalidate();
	}
}
