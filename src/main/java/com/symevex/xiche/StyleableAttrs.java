package com.symevex.xiche;

/**
 * The attribute sets the app's own views read (res/values/attrs.xml).
 */
public final class StyleableAttrs {

	/** Read by utils.CircleProgress: max, fill, paint width, paint colour, inside interval. */
	public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
}
