/*
 * Draws a single-line button whose text colour and a bottom bar blend between fixed start and end
 * colours according to scrollPercent, from 0 to 100. The colours are recomputed on every draw, and
 * the bar is painted before the button's own drawing, so the text sits over it.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class SwipeyTabButton extends Button {
	private Context context;

	private int textColorStart = 0xffababab;
	private int textColorEnd = 0xff262626;
	private int lineColorStart = 0xff666666;
	private int lineColorEnd = 0xffa6a6a6;

	private Paint linePaint = new Paint();
	/**
	 * Starts as 2 and is converted to pixels as 2dp in the constructor.
	 */
	private int lineHeight = 2;

	private int scrollPercent = 0;

	public SwipeyTabButton (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeyTabButton (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineHeight, context.getResources().getDisplayMetrics());
		this.context = context;
		setSingleLine(true);
	}

	/**
	 * Linear blend rounded to an int: a=171, b=38 at 0.5 gives 171 + round(-66.5) = 105.
	 */
	private static int interpolate(int a, int b, float proportion) {
		return a + Math.round(proportion * (b - a));
	}

	/**
	 * Blends a two-colour array per ARGB channel. Positions outside 0..1 clamp to the ends;
	 * inside, startIndex is 0 and the proportion equals the position, so 0.5 between 0xffababab
	 * and 0xff262626 gives 0xff696969.
	 */
	private static int interpolateColor(int[] colors, float position) {
		if (position <= 0) return colors[0];
		if (position >= 1) return colors[1];

		float scaledPosition = position * (2 - 1);
		int startIndex = (int) scaledPosition;
		float proportion = scaledPosition - startIndex;
		int lowerColor = colors[startIndex];
		int upperColor = colors[startIndex + 1];
		return Color.argb(
				interpolate(Color.alpha(lowerColor), Color.alpha(upperColor), proportion),
				interpolate(Color.red(lowerColor), Color.red(upperColor), proportion),
				interpolate(Color.green(lowerColor), Color.green(upperColor), proportion),
				interpolate(Color.blue(lowerColor), Color.blue(upperColor), proportion));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		Paint paint = this.linePaint;

		setTextColor(interpolateColor(new int[]{textColorStart, textColorEnd}, scrollPercent / 100f));
        // Text size is reset to 16sp on every draw.
        setTextSize(16);

		paint.setColor(interpolateColor(new int[]{lineColorStart, lineColorEnd}, scrollPercent / 100f));
		// The bar spans the full width along the bottom lineHeight pixels.
		canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), paint);

		super.onDraw(canvas);
	}
}
