/*
 * Clips a source bitmap to the shape of a mask drawable. The source is stretched onto a new bitmap
 * the size of the mask, and the mask is then composited over it so that only pixels under opaque
 * mask areas survive. A null source returns null.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.plugin.browser.R;

public final class BitmapMasker {

    public static Bitmap applyIconMask(Context context, Bitmap src) {
        if (src == null)
            return null;
        Drawable maskDrawable = context.getResources().getDrawable(R.drawable.panda_icon_cut_mask_120);
        Bitmap mask = DrawableUtils.drawableToBitmap(maskDrawable);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        Paint maskPaint = new Paint();
        maskPaint.setAlpha(0xff);
        maskPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);
        // DST_IN keeps the pixels already on the canvas and multiplies their alpha by the mask's
        // alpha, so transparent mask areas become transparent in the result.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Rect rect = new Rect();
        rect.top = 0;
        rect.left = 0;
        rect.bottom = src.getHeight();
        rect.right = src.getWidth();

        Rect maskRect = new Rect();
        maskRect.top = 0;
        maskRect.left = 0;
        maskRect.bottom = mask.getHeight();
        maskRect.right = mask.getWidth();

        // The output takes the mask's dimensions and the source's config. For example, a 96×96
        // source with a 200×200 mask is stretched to 200×200 by the first drawBitmap.
        Bitmap maskedBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        canvas.drawBitmap(src, rect, maskRect, paint);
        // This must come after the source draw, since DST_IN acts only on what is already on the
        // canvas.
        canvas.drawBitmap(mask, maskRect, maskRect, maskPaint);
        // The mask is recycled once both draws are done and is not touched afterwards.
        mask.recycle();

        return maskedBitmap;

    }
}
