package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Two fill paints: 70% opaque black and 90% opaque white. bounds and startAngle are set by the caller.
 */
public final class HighlightPaints {
	private int startColor = 0xB2000000;
	private int endColor = 0xE5FFFFFF;
	public Paint startPaint;
	public Paint endPaint;
	public RectF bounds = new RectF();
	public float startAngle;

	public HighlightPaints() {		
		startPaint = new Paint();
		startPaint.setAntiAlias(true);
		startPaint.setStyle(Paint.Style.FILL);
		startPaint.setColor(startColor);

		endPaint = new Paint();
		endPaint.setAntiAlias(true);
		endPaint.setStyle(Paint.Style.FILL);
		endPaint.setColor(endColor);
	}
}
