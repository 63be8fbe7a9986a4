/*
 * onDraw splits the view height into 27 equal slots, one letter per slot, and onTouchEvent maps
 * the touch y onto the same slots. chosen is the only state the two share: a touch sets it and
 * calls invalidate, and the next draw highlights that letter.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z and "#" index bar beside a sorted list. A touch or a move on it picks the letter under
 * the finger: the letter is drawn highlighted, shown in the overlay TextView (hidden again when
 * the finger lifts) and handed to the listener.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ResultCallback listener;
	private TextView dialogText;
	/** Index of the letter under the finger, -1 when not touched. */
	private int chosen = -1;
	private final Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setTextView(TextView dialog) {
		this.dialogText = dialog;
	}

	public void setOnTouchingLetterChangedListener(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = getHeight() * 1.0f / LETTERS.length;
		paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			paint.setFakeBoldText(i == chosen);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits 80% of the way down its slot. With a 540 px view each slot is 20
			// px, so C (index 2) is drawn at y 56.
			float y = slot * i + slot * 0.8f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 540 px view, y 250 gives (int)(250 / 540 * 27) = 12, which is M. At or past the
		// bottom the index is 27 or more and is skipped by the range check. The cast truncates
		// toward zero, so a touch just above the top still maps to A.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (dialogText != null) {
				dialogText.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundColor(0x22000000);
			// The index != chosen test makes the overlay and listener update only when the finger
			// crosses into a new letter, not on every move within one.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (dialogText != null) {
					dialogText.setText(LETTERS[index]);
					dialogText.setVisibility(View.VISIBLE);
				}
				if (listener != null) {
					listener.onResult(LETTERS[index]);
				}
				invalidate();
			}
			break;
		}
		// Returning true for every event keeps the later move and up events coming to this view
		// after the down.
		return true;
	}
}
