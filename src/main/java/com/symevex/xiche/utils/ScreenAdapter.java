/*
 * Rescales a view tree from a fixed design size to the current screen. initScreen must run first:
 * it stores screen size, density and scale ratios in static fields that the other methods read.
 * adaptView walks the tree recursively and rewrites padding, fixed layout sizes, margins and
 * TextView text sizes, each converted from px to dp, multiplied by pxScale and then by the
 * horizontal or vertical screen ratio. Values are rewritten in place, so adapting the same tree
 * twice scales it twice.
 */
package com.symevex.xiche.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

/**
 * 屏幕适配类，使用方法(需要在Activity的onCreate中调用):
 * ScreenAdapter.initScreen(this);
 * ScreenAdapter.adaptView(getWindow().getDecorView());
 */
public final class ScreenAdapter {
    /**
     * 视觉稿的参数，这是以 dp 为单位
     */
    public static double designWidth = 720;
    public static double designHeight = 1280;
    public static double pxScale = 2.0f; //视觉稿px到dp的比例
    public static int designDpi = 320; //标准的屏幕 DPI


    /**
     * Every field below stays 0 until initScreen runs, so the conversions divide or multiply by
     * zero before then.
     */
    public static double screenWidth;
    public static double screenHeight;
    private static double density;
    public static int densityDpi;
    public static float scaledDensity;
    public static double scaleX;
    public static double scaleY;
    public static double fontScale;

    //根据手机的分辨率 dp 的单位 。
    public static int px2dp(double px) {
        // Adds 0.5 before truncating to round to the nearest dp: at density 3, 46 px gives 15.83,
        // which becomes 15, and 47 px gives 16.17, which becomes 16.
        return (int) (px / density + 0.5);
    }

    public static int px2sp(float px) {
        return (int) (px / scaledDensity + 0.5f);
    }


    /**
     * The context is cast to Activity, so any other context throws ClassCastException.
     */
    public static void initScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        densityDpi = dm.densityDpi;
        // A 1080-pixel-wide screen against the 720 design width gives scaleX 1.5.
        scaleX = screenWidth * 1.0f / designWidth;
        scaleY = screenHeight * 1.0f / designHeight;
        // At 480 dpi this gives 320 / 480 ≈ 0.667.
        fontScale = designDpi * 1.0f / densityDpi;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        scaledDensity = displayMetrics.scaledDensity;
    }

    /**
     * 自适应视图大小
     *
     * @param view 需要适配的视图，使用 getWindow().getDecorView() 获取根视图，才能适配出所有子视图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static void adaptView(View view) {
        // Compound assignment truncates back to int. At density 3 and scaleY 1.5, padding 30 px
        // becomes 10 dp, then 20, then 30.
        int paddingTop = scaleDimension(view.getPaddingTop());
        paddingTop *= getScaleY();
        int paddingLeft = scaleDimension(view.getPaddingLeft());
        paddingLeft *= getScaleX();

        int paddingRight = scaleDimension(view.getPaddingRight());
        paddingRight *= getScaleX();
        int paddingBottom = scaleDimension(view.getPaddingBottom());
        paddingBottom *= getScaleY();
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // A group adapts its own layout params before recursing into each child.
        if (view instanceof ViewGroup) {
            ViewGroup _view = (ViewGroup) view;
            adaptLayoutParams(_view.getLayoutParams());
            for (int i = 0; i < _view.getChildCount(); i++) {
                View child = _view.getChildAt(i);
                adaptView(child);
            }
        } else if (view instanceof View) {
            adaptLayoutParams(view.getLayoutParams());
            if (view instanceof TextView) {
                // Scales the pixel text size and then converts it to sp for setTextSize: 48 px ×
                // 1.5 × 0.667 = 48, and at scaledDensity 3 that gives 16 sp.
                int textSize = scaleTextSize(((TextView) view).getTextSize());
                ((TextView) view).setTextSize(px2sp(textSize));
            } else if (view instanceof GridView) {

            }
        }
    }

    /**
     * 适配LayoutParams
     *
     * @param layoutParams
     */
    public static void adaptLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams != null) {
            // MATCH_PARENT (which equals FILL_PARENT) and WRAP_CONTENT are negative sentinels, so
            // only explicit sizes are scaled.
            if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                    && layoutParams.width != ViewGroup.LayoutParams.FILL_PARENT
                    && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.width = scaleDimension(layoutParams.width);
                layoutParams.width *= getScaleX();
            }
            if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
                    && layoutParams.height != ViewGroup.LayoutParams.FILL_PARENT
                    && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = scaleDimension(layoutParams.height);
                layoutParams.height *= getScaleY();
            }
            // Vertical margins follow scaleY and horizontal margins follow scaleX, the same as
            // padding.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = scaleDimension(((ViewGroup.MarginLayoutParams) layoutParams).topMargin);
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin *= getScaleY();
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = scaleDimension(((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin *= getScaleY();
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = scaleDimension(((ViewGroup.MarginLayoutParams) layoutParams).rightMargin);
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin *= getScaleX();
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = scaleDimension(((ViewGroup.MarginLayoutParams) layoutParams).leftMargin);
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin *= getScaleX();
            }
        }
    }

    public static double getScaleX() {
        return scaleX;
    }

    public static double getScaleY() {
        return scaleY;
    }

    /**
     * px to dp, times pxScale, then rounded: at density 2, 90 px gives 45 dp, then 90.5, which
     * becomes 90.
     */
    public static int scaleDimension(double d) {
        d = px2dp(d);
        d *= pxScale;
        d += 0.5;
        return (int) d;
    }

    /**
     * Uses scaleX only, whatever the screen's height ratio is.
     */
    public static int scaleTextSize(float fontSize) {
        return (int) (fontSize * scaleX * fontScale);
    }

}
