/*
 * Draws an app icon that can carry a download overlay. setAppIcon composes the masked icon over a
 * background mask into cacheBitmap, and updateProgress stores state, progress and the show flag
 * and then asks for a redraw. onDraw takes one of three paths: a masked loading icon while no icon
 * is cached, the plain cached icon when progress is hidden or the state is 6 or 2, or the icon
 * under a board bitmap with an overlay for the state. That overlay is an arc and percentage for
 * states 0 and 4, a pause glyph for 1 and 7, and a filled circle with an install glyph for 3.
 * Decoded resource bitmaps are held through weak references and decoded again once collected.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.BitmapMasker;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.DrawableUtils;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

import java.lang.ref.WeakReference;

/**
 * 自定义View，用于显示应用图标和应用下载进度
 * 
 */
public class AppDownloadIcon extends View {

    /**
     * 应用下载状态 int
     */
    public int state = 6;

    public boolean enabled = false;
    /**
     * 最大进度 int
     */
    public int maxProgress = 100;
    /**
     * 当前进度 int
     */
    public int progress = 0;
    /**
     * 画笔宽度 float
     */
    public float strokeWidth = 1.8f;

    /**
     * Half the width of the padded progress bounds, set while drawing states 0 and 4.
     */
    public float radius = 0f;

    /**
     * Progress mapped to degrees as drawArc measures them, set in states 0 and 4: progress 0 gives
     * -90 (12 o'clock) and 25 of 100 gives 0 (3 o'clock).
     */
    public float angle = 0f;

    /**
     * thumbX and thumbY hold a top-left position: in states 0 and 4 it is the point on the circle
     * at angle less half the icon size, and in states 1, 7 and 3 it is where the pause or install
     * glyph is drawn.
     */
    public float thumbX = 0f;

    public float thumbY = 0f;

    /**
     * 应用图标 Bitmap
     */
    private Bitmap cacheBitmap;

    /**
     * Weak caches for decoded bitmaps; each is rebuilt by decoding again when it is still null or
     * its referent has been collected, so the bitmaps can be reclaimed between draws.
     */
    private WeakReference pauseIconRef = null;
    private WeakReference installIconRef = null;
    private WeakReference boardFullRef = null;
    private WeakReference boardRef = null;
    private WeakReference loadingIconRef = null;

    /**
     * Set only through updateProgress; while false, onDraw shows the plain icon whatever the state
     * is.
     */
    private boolean showProgress = false;

    private Context context;

    /**
     * Paint for the plain-icon and loading-icon paths; it is only assigned from outside and may
     * stay null, which Canvas.drawBitmap accepts.
     */
    public Paint defaultPaint;

    /**
     * The percentage label and its text size and width are recomputed on every draw in states 0
     * and 4.
     */
    public String percentText;

    public int textSize;

    public int textWidth;

    /**
     * viewWidth and viewHeight are refreshed from the view's size at the start of each icon or
     * loading draw, and the percentage layout reads them.
     */
    public int viewWidth;

    public int viewHeight;

    public AppDownloadIcon(Context context) {
        super(context);
        this.context = context;
    }

    public AppDownloadIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Returns the masked loading icon for the current launcher variant. The resource is decoded on
     * every call but masked only when the weak cache is empty or collected, and the decoded source
     * is recycled afterwards, so callers get whatever the cache holds.
     */
    private Bitmap getLoadingIcon(Context context) {
        Bitmap bm = null;
        if (BrowserView.isDianxinOS) {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_loading_dx);
        } else {
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_loading);
        }

        if (loadingIconRef == null) {
            loadingIconRef = new WeakReference<Bitmap>(BitmapMasker.applyIconMask(context, bm));
        }
        // A cleared referent means the masked bitmap was collected, so it is rebuilt from the
        // bitmap decoded above.
        if (loadingIconRef.get() == null) {
            loadingIconRef.clear();
            loadingIconRef = null;
            loadingIconRef = new WeakReference<Bitmap>(BitmapMasker.applyIconMask(context, bm));
        }
        if (bm != null) {
            bm.recycle();
        }
        return (Bitmap) loadingIconRef.get();
    }

    /**
     * 触发更新进度
     * 
     * @param state
     * @param progress
     */
    public final void updateProgress(int state, int progress, boolean showProgress) {
        // Values are only stored here and take effect on the next onDraw; the arc uses progress *
        // 3.6 degrees and so is scaled for 0 to 100, while the thumb angle divides by maxProgress.
        this.state = state;
        this.progress = progress;
        this.showProgress = showProgress;
        invalidate();
    }

    /**
     * 应用图标
     * 
     * @param drawable 图标Drawable
     */
    public final void setAppIcon(Drawable drawable) {
        // The icon is masked before composition; the background mask's size fixes the size of
        // cacheBitmap, and one rectangle of that size serves as source and destination for both
        // layers, so they are drawn unscaled.
        Bitmap icon = DrawableUtils.drawableToBitmap(drawable);
        icon = BitmapMasker.applyIconMask(context, icon);
        Bitmap iconBg = DrawableUtils.drawableToBitmap(context.getResources()
                .getDrawable(R.drawable.panda_icon_background_mask));
        // 合成大小为iconBg大小的bitmap
        cacheBitmap = Bitmap.createBitmap(iconBg.getWidth(), iconBg.getHeight(), iconBg.getConfig());

        Canvas canvas = new Canvas(cacheBitmap);

        Paint ditherPaint = new Paint();
        ditherPaint.setDither(true);
        ditherPaint.setAntiAlias(true);

        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // SRC_OVER places the icon over the background already drawn, so the background shows
        // wherever the icon is transparent; this is why the background must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Rect r = new Rect();
        r.top = 0;
        r.left = 0;
        r.bottom = iconBg.getHeight();
        r.right = iconBg.getWidth();

        canvas.drawBitmap(iconBg, r, r, paint);
        canvas.drawBitmap(icon, r, r, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null cache means no app icon has been set yet, so the else branch shows the loading
        // icon instead.
        if (this.cacheBitmap != null) {
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);

            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.bottom = cacheBitmap.getHeight();
            src.right = cacheBitmap.getWidth();

            Rect dst = new Rect();
            dst.left = 0;
            dst.top = 0;
            dst.bottom = getHeight();
            dst.right = getWidth();

            viewHeight = getHeight();
            viewWidth = getWidth();

            // With progress hidden, or in state 6 or 2, only the cached icon is drawn, stretched
            // from its own size to the view, and no board or progress overlay follows.
            if (cacheBitmap == null || cacheBitmap.isRecycled() || !showProgress || state == 6
                    || state == 2) {
                canvas.drawBitmap(cacheBitmap, src, dst, defaultPaint);
                return;
            }

            // 开始绘制进度动画，首先把图标画出来
            Bitmap icon = cacheBitmap;
            int progress = this.progress;
            Paint p = new Paint();
            p.reset();
            p.setAntiAlias(true);
            p.setColor(Color.WHITE);
            p.setStrokeWidth(strokeWidth);
            p.setStyle(Paint.Style.STROKE);

            // The download colour replaces the white set just above; this stroke paint is also
            // used for the bitmaps drawn below.
            p.setColor(context.getResources().getColor(R.color.download_color));

            Bitmap boardBmp = null;
            // Paused state 1 uses the full board; every other overlay state uses the regular
            // board.
            if (state == 1) {
                if (boardFullRef == null) {
                    boardFullRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.panda_icon_base_board_full_120));
                }

                if (boardFullRef.get() == null) {
                    boardFullRef.clear();
                    boardFullRef = null;
                    boardFullRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.panda_icon_base_board_full_120));
                }

                boardBmp = (Bitmap) boardFullRef.get();

            } else {
                if (boardRef == null) {
                    boardRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.panda_icon_base_board_120));
                }

                if (boardRef.get() == null) {
                    boardRef.clear();
                    boardRef = null;
                    boardRef = new WeakReference<Bitmap>(BitmapFactory.decodeResource(
                            context.getResources(), R.drawable.panda_icon_base_board_120));
                }

                boardBmp = (Bitmap) boardRef.get();
            }
            // The board is masked on each draw, and the masked result is not kept in the weak
            // cache.
            boardBmp = BitmapMasker.applyIconMask(this.context, boardBmp);
            Rect srcBoard = new Rect();
            srcBoard.left = 0;
            srcBoard.top = 0;
            srcBoard.bottom = boardBmp.getHeight();
            srcBoard.right = boardBmp.getWidth();

            Rect dstBoard = new Rect();
            dstBoard.left = 0;
            dstBoard.top = 0;
            dstBoard.bottom = getHeight();
            dstBoard.right = getWidth();
            // Icon first and board over it, both stretched to the whole view using the board's
            // source rectangle.
            canvas.drawBitmap(icon, srcBoard, dstBoard, p);
            canvas.drawBitmap(boardBmp, srcBoard, dstBoard, p);

            // 画进度条
            HighlightPaints hp = new HighlightPaints();
            // Progress becomes a start angle with 12 o'clock at -90: 0 gives -90, 50 gives 90 and
            // 100 gives 270. Only angles past 270, that is progress above 100, are wrapped: 110
            // gives 306, stored as -54.
            float startAngle = progress * 3.6f - 90;
            if (startAngle > 270) {
                hp.startAngle = startAngle - 360;
            } else {
                hp.startAngle = startAngle;
            }

            // The arc is inset 5 dp from each edge of the view.
            int padding = DisplayUtils.dipToPx(this.context, 5);
            hp.bounds.set(0 + padding, 0 + padding, getWidth() - padding, getHeight()
                    - padding);

            switch (state) {
                case 0: // 正在下载

                case 4:
                    // 画圆弧
                    if (hp.bounds != null) {
                        // Both branches sweep 270 - startAngle degrees, from the progress point round
                        // to 12 o'clock, so the wedge covers the part not yet done. Progress 0
                        // draws a full circle, 25 draws 270 degrees and 100 draws nothing.
                        if (hp.startAngle < 0) {
                            float t = (90 + hp.startAngle);
                            t = 360 - t;
                            canvas.drawArc(hp.bounds, hp.startAngle, t, true, hp.startPaint);
                        } else {
                            canvas.drawArc(hp.bounds, hp.startAngle, 270 - hp.startAngle, true,
                                    hp.startPaint);
                        }
                    }
                    // Example: for bounds 100 px wide centred at (60, 60) and progress 25 of 100,
                    // radius is 50 and angle is 0, so the point is (110, 60) before half the icon
                    // size is subtracted.
                    this.radius = hp.bounds.width() / 2.0f;
                    this.angle = (((float) progress) / ((float) maxProgress)) * 360 - 90;
                    this.thumbX = (float) (hp.bounds.centerX() + radius
                            * Math.cos((Math.PI * angle) / 180.0));
                    this.thumbY = (float) (hp.bounds.centerY() + radius
                            * Math.sin((Math.PI * angle) / 180.0));
                    this.thumbX = this.thumbX - (icon.getWidth() / 2);
                    this.thumbY = this.thumbY - (icon.getHeight() / 2);

                    p.setStrokeWidth(1);
                    p.setColor(Color.WHITE);
                    this.percentText = progress + "%";
                    // The label is a quarter of the view height and centred: for a 120 px tall
                    // view the size is 30, x is half the view width less half the text width, and
                    // the baseline is 60 + 30/4 = 67 with integer division.
                    this.textSize = viewHeight / 4;
                    p.setTextSize(this.textSize);
                    this.textWidth = (int) p.measureText(percentText, 0,
                            this.percentText.length());
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawText(this.percentText, viewWidth / 2 - this.textWidth / 2,
                            viewHeight / 2 + this.textSize / 4, p);
                    break;
                case 1: // 暂停中
                case 7:
                    // The pause glyph is centred in the padded bounds by taking half its size off
                    // the centre point.
                    thumbX = hp.bounds.centerX();
                    thumbY = hp.bounds.centerY();

                    if (pauseIconRef == null) {
                        pauseIconRef = new WeakReference<Bitmap>(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.drawer_app_update_pause));
                    }
                    if (pauseIconRef.get() == null) {
                        pauseIconRef.clear();
                        pauseIconRef = null;
                        pauseIconRef = new WeakReference<Bitmap>(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.drawer_app_update_pause));
                    }
                    Bitmap pauseIcon = (Bitmap) pauseIconRef.get();
                    thumbX = thumbX - (pauseIcon.getWidth() / 2);
                    thumbY = thumbY - (pauseIcon.getHeight() / 2);
                    canvas.drawBitmap(pauseIcon, thumbX, thumbY, p);
                    break;
                case 3: // 下载完成
                    if (hp.bounds != null) {
                        // Completion fills the whole circle with the end paint before the install
                        // glyph is drawn over it.
                        canvas.drawArc(hp.bounds, 0, 360, true, hp.endPaint);
                    }
                    thumbX = hp.bounds.centerX();
                    thumbY = hp.bounds.centerY();

                    if (installIconRef == null) {
                        installIconRef = new WeakReference<Bitmap>(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.drawer_app_update_install));
                    }
                    if (installIconRef.get() == null) {
                        installIconRef.clear();
                        installIconRef = null;
                        installIconRef = new WeakReference<Bitmap>(BitmapFactory
                                .decodeResource(context.getResources(),
                                        R.drawable.drawer_app_update_install));
                    }
                    Bitmap installIcon = (Bitmap) installIconRef.get();

                    int saveCount = -1;
                    // A glyph at least as wide as the bounds is shrunk to 90 percent around the
                    // centre; the scale is set before thumbX and thumbY are shifted so that the
                    // pivot is the centre, and saveCount stays -1 to skip the restore when no
                    // scale was applied.
                    if (installIcon.getWidth() >= hp.bounds.width()) {
                        saveCount = canvas.save();
                        canvas.scale(0.9f, 0.9f, thumbX, thumbY);
                    }
                    thumbX = thumbX - (installIcon.getWidth() / 2);
                    thumbY = thumbY - (installIcon.getHeight() / 2);
                    canvas.drawBitmap(installIcon, thumbX, thumbY, p);

                    if (saveCount != -1) {
                        canvas.restoreToCount(saveCount);
                    }
                    break;
            }
        } else {
            // With no app icon yet, the loading icon is stretched over the whole view;
            // getLoadingIcon runs for each dimension and for the draw, decoding its resource each
            // time.
            Rect src = new Rect();
            src.left = 0;
            src.top = 0;
            src.bottom = getLoadingIcon(context).getHeight();
            src.right = getLoadingIcon(context).getWidth();

            Rect dst = new Rect();
            dst.left = 0;
            dst.top = 0;
            dst.bottom = getHeight();
            dst.right = getWidth();

            viewHeight = getHeight();
            viewWidth = getWidth();

            canvas.drawBitmap(getLoadingIcon(context), src, dst, defaultPaint);

        }
    }

}
