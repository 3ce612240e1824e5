/*
 * Draws a row of text tabs with a sliding indicator background and a small tip drawable, and turns
 * taps into page changes on a MyPhoneViewPager. setTitles must run before measuring, because
 * onMeasure lays out tabs only when some exist. onMeasure splits the width into at most
 * maxVisibleTabs equal slots and fills in each TabItem's left, centerX, baseline and textX.
 * updateIndicator then maps a pager scroll position onto the indicator position and a horizontal
 * scrollOffset, which onDraw and getTabAt add to every tab's x. onTouchEvent records the pressed
 * tab on ACTION_DOWN and, on ACTION_UP, either scrolls the pager or shows the popup.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.ColorUtils;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPhoneViewPagerTab extends View {
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    int normalColor;
    int selectedColor;
    private int defaultMode = STATE_IDLE;
    private Context context;
    private int tabWidth;
    private int textHalfHeight;
    private int textHeight;
    private int textBaseline;
    /**
     * Index of the tab under an ACTION_DOWN, or -1 when none is pressed; onDraw compares it with
     * each loop index to paint the pressed background.
     */
    private float pressedIndex = -1;
    private int selectedIndex = 0;
    /**
     * Set in onMeasure to tabWidth / viewWidth, so updateIndicator can turn pager scroll into
     * indicator x: width 500 with 5 tabs gives 100 / 500 = 0.2, and scrollX 1000 gives x 200, the
     * start of the third tab.
     */
    private float widthRatio;
    private int indicatorX;
    private int indicatorY;
    private int indicatorWidth;
    /**
     * Height of the indicator background above indicatorY (32dp); onMeasure, updateIndicator and
     * the pressed background in onDraw all use it.
     */
    private int indicatorOffset;
    private Drawable baseline;
    private Drawable scrollTip;
    private Drawable moreIcon;
    private boolean showMore = false;
    private MyPhoneViewPager viewPager;
    private Drawable indicatorBottom;
    private Drawable selectedBackground;
    private int normalTextColor;
    private int selectedTextColor;
    private TextPaint normalPaint = new TextPaint();
    private TextPaint selectedPaint = new TextPaint();
    private Map titleMap = new HashMap();
    private List tabs = new ArrayList();
    private int contentWidth;
    /**
     * Horizontal shift added to every tab's x in getTabAt, selectTabUnderTip and onDraw; a
     * negative value moves the tabs left so later tabs come into view.
     */
    private int scrollOffset;
    private int iconPadding = 0;
    private int maxVisibleTabs = 5;
    /**
     * Ensures onMeasure applies the initial scroll toward the selected tab only on its first pass
     * with tabs, so later measures keep the current offset.
     */
    private boolean initialized = false;
    private PopupWindow popupWindow;
    private PagerListener listener;

    public MyPhoneViewPagerTab(Context context) {
        super(context);
        this.initialize(context);
    }

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public MyPhoneViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context);
    }

    /**
     * Hit-tests a touch against slot i spanning i*tabWidth to (i+1)*tabWidth plus scrollOffset,
     * and vertically from baseline-1.5*textHeight to baseline+0.5*textHeight; for example baseline
     * 80 and textHeight 30 give y 35..95. The first match is returned, or null when the touch is
     * outside every tab.
     */
    private TabItem getTabAt(MotionEvent event) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());

        for (int i = 0; i < tabs.size(); i++) {
            TabItem item = (TabItem) tabs.get(i);
            Rect rect = new Rect((int) (i * item.tabWidth) + scrollOffset, (int) (item.baseline - textHeight - textHalfHeight),
                    (int) ((i + 1) * item.tabWidth) + scrollOffset, (int) (item.baseline + textHalfHeight));

            if (rect.contains(x, y)) {
                return item;
            }
        }

        return null;
    }

    private void initialize(Context context) {
        Resources resources = context.getResources();
        selectedTextColor = resources.getColor(R.color.common_title_little_text_color); // 选择项文字颜色
        selectedColor = ColorUtils.invertColor(255, selectedTextColor);
        normalTextColor = resources.getColor(R.color.common_little_text_color); // 普通项文字颜色
        normalColor = ColorUtils.invertColor(255, normalTextColor);

        normalPaint.setAntiAlias(true);
        normalPaint.setColor(normalTextColor);
        normalPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize));
        // Line height of the normal text size; all vertical layout, including the selected text
        // drawn in the larger size, is derived from this value and its half.
        textHeight = normalPaint.getFontMetricsInt(null);
        textHalfHeight = textHeight / 2;

        // 初始化选择项的画笔
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedTextColor);
        selectedPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_selected_textsize));

        // 获取相关图片
        baseline = context.getResources().getDrawable(R.drawable.tab_bottom); // 下划线
        scrollTip = context.getResources().getDrawable(R.drawable.tab_scroll_tip); // 小三角
        moreIcon = context.getResources().getDrawable(R.drawable.myphone_common_tab_more);
        this.context = context;
        this.indicatorOffset = DisplayUtils.dipToPx(this.context, 32);

        setBackgroundResource(R.drawable.common_title_bg);

        indicatorBottom = context.getResources().getDrawable(R
                .drawable.tab_bottom);
        selectedBackground = context.getResources().getDrawable(R.drawable.tab_selected_bg);

        // Gap of 4dp that pulls a tab icon left into the text end and nudges it down in onDraw.
        iconPadding = DisplayUtils.dipToPx(this.context, 4);
    }

    /**
     * Selects the first tab whose shifted centre lies inside the tip's bounds, probed at the tip's
     * vertical middle.
     */
    public final void selectTabUnderTip() {
        Rect rectTip = scrollTip.getBounds();
        // Works on a copy so the tip drawable's own bounds are not changed by this probe.
        Rect r = new Rect(rectTip.left, rectTip.top, rectTip.right, rectTip.bottom);
        int centerY = r.top + (r.bottom - r.top) / 2;
        for (int i = 0; i < this.tabs.size(); ++i) {
            TabItem tabItem = (TabItem) tabs.get(i);
            // Uses the tab's centre plus scrollOffset, so it matches the on-screen position; the
            // loop returns at the first hit, so overlapping tabs resolve to the lowest index.
            if (r.contains((int) tabItem.centerX + scrollOffset, centerY)) {
                this.selectedIndex = i;
                this.invalidate();
                if (listener != null) {
                }

                return;
            }
        }

    }

    /**
     * Chooses among three cases. Example: 8 tabs, width 500, 5 visible, so tabWidth 100,
     * contentWidth 800, availableWidth 300 and widthRatio 0.2. scrollX 1500 gives viewWidth 300,
     * which lands in the middle case with scrollOffset -100 and indicatorX 200. scrollX 3000 gives
     * viewWidth 600, which lands in the end case with scrollOffset -300 and indicatorX 300.
     * scrollX 500 gives viewWidth 100, which lands in the start case with no scroll and indicatorX
     * 100.
     */
    public final void updateIndicator(int scrollX) {
        int viewWidth = (int) (scrollX * widthRatio);
        int viewXOffset;

        int availableWidth = getWidth();
        // With more tabs than fit, two tab widths are reserved, so the indicator stops two slots
        // before the right edge while the tabs themselves scroll.
        if (tabs.size() > maxVisibleTabs && maxVisibleTabs > 2) {
            availableWidth -= tabWidth * 2;
        }

        if (contentWidth > availableWidth && viewWidth + tabWidth >= availableWidth && viewWidth + tabWidth
                <= contentWidth - tabWidth * 2) {
            viewXOffset = viewWidth + tabWidth - availableWidth;
            scrollOffset = viewXOffset * -1;
            // Part of a tab the row is scrolled past, between 0 and tabWidth-1; from half a tab
            // on, the indicator is placed at availableWidth - offset, otherwise at availableWidth
            // - tabWidth + offset.
            int offset = scrollOffset * -1 % tabWidth;
            if (offset >= tabWidth / 2) {
                indicatorX = availableWidth - tabWidth - offset + tabWidth;
            } else {
                indicatorX = availableWidth - tabWidth + offset;
            }
        } else if (contentWidth > availableWidth && viewWidth + tabWidth >= availableWidth
                && viewWidth + tabWidth > contentWidth - tabWidth * 2) {
            // Pins the row at its end: with 8 tabs of 100 and 5 visible, the shift is 500 - 800 =
            // -300, leaving the last five tabs on screen.
            scrollOffset = tabWidth * maxVisibleTabs - contentWidth;
            indicatorX = viewWidth + tabWidth - (contentWidth - tabWidth * 2) + availableWidth - tabWidth;
        } else {
            scrollOffset = 0;
            indicatorX = viewWidth;
        }

        // The tip is 20px wide and centred on the indicator; the background runs from
        // indicatorOffset above indicatorY down to the tip's bottom, matching the layout in
        // onMeasure.
        scrollTip.setBounds(indicatorX + (indicatorWidth / 2) - 10, indicatorY, indicatorX + (indicatorWidth /
                2) + 10, indicatorY + scrollTip.getIntrinsicHeight());
        indicatorBottom.setBounds(indicatorX, indicatorY - indicatorOffset, indicatorX + indicatorWidth, indicatorY +
                scrollTip.getIntrinsicHeight());
        this.invalidate();
    }

    /**
     * Must be set before a tap lands on a non-selected tab, because onTouchEvent calls
     * scrollToPage on it without a null check.
     */
    public final void setViewPager(MyPhoneViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Appends to the existing tabs rather than replacing them. Widths are measured with the normal
     * paint; the width stored here is replaced by the slot width in onMeasure.
     */
    public final void setTitles(String[] titles) {
        int length = titles.length;

        for (int i = 0; i < length; ++i) {
            titleMap.put(titles[i], "");

            TabItem tabItem = new TabItem(this);
            tabItem.title = titles[i];
            tabItem.textWidth = normalPaint.measureText(tabItem.title);
            tabItem.tabWidth = normalPaint.measureText(tabItem.title);
            this.tabs.add(tabItem);
        }

        // After resetSelection(-1), picks the middle title: 5 titles give index 2, 4 titles give
        // index 1.
        if (selectedIndex == -1) {
            this.selectedIndex = (length - 1) / 2;
        }
    }

    /**
     * Changes only the index used for the popup, the more icon and hit checks; the indicator moves
     * only through updateIndicator or the next onMeasure.
     */
    public final void resetSelection(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabSize = this.tabs.size();
        if (tabSize > 0) {
            // Draws the indicator first so the titles are painted over it.
            indicatorBottom.draw(canvas);

            Rect r = indicatorBottom.getBounds();

            for (int i = 0; i < tabSize; ++i) {
                TabItem tabItem = (TabItem) tabs.get(i);
                // Shows the press background only when the pressed tab differs from the selected
                // one, centred on that tab and shifted by scrollOffset.
                if (i == pressedIndex && selectedIndex != (int) pressedIndex) {
                    int left = (int) (((TabItem) this.tabs.get((int) pressedIndex)).centerX - (indicatorWidth / 2)) +
                            scrollOffset;
                    selectedBackground.setBounds(left, indicatorY - indicatorOffset, left + indicatorWidth, indicatorY
                            + scrollTip.getIntrinsicHeight());
                    selectedBackground.draw(canvas);
                }
                // Draws the title one character at a time. A character uses the selected paint
                // when a thin rect at its right edge, from the baseline to 5px below it, lies
                // inside the indicator bounds, so the highlight colour changes character by
                // character as the indicator slides.
                char[] chars = tabItem.title.toCharArray();
                float textX = tabItem.textX;
                textX += scrollOffset;

                for (int m = 0; m < chars.length; m++) {
                    char c = chars[m];
                    float oldTextX = textX;
                    textX += normalPaint.measureText("" + c);
                    Rect rect = new Rect((int) textX, (int) (tabItem.baseline), (int) textX, (int) (tabItem.baseline + 5));
                    if (r.contains(rect)) {
                        canvas.drawText("" + c, oldTextX, tabItem.baseline, selectedPaint);
                    } else {
                        canvas.drawText("" + c, oldTextX, tabItem.baseline, normalPaint);
                    }

                    // The tab icon follows the last character, placed at the text end minus
                    // iconPadding and centred vertically on the top of the text.
                    if (m == chars.length - 1 && tabItem.icon != null) {
                        int w = tabItem.icon.getIntrinsicWidth();
                        int h = tabItem.icon.getIntrinsicHeight();
                        int left = (int) textX - iconPadding;
                        int top = (int) tabItem.baseline - textHeight - (h / 2) + (iconPadding / 2);
                        tabItem.icon.setBounds(left, top, left + w, top + h);
                        tabItem.icon.draw(canvas);
                    }
                }


                if (showMore && i == selectedIndex) {
                    // Places the more icon left of the selected tab by one text-size dimension,
                    // vertically centred 8px above textBaseline.
                    int moreTipLeft = (int) tabItem.left - context.getResources().getDimensionPixelSize(R.dimen.frame_viewpager_tab_textsize);
                    int moreTipTop = textBaseline - moreIcon.getIntrinsicHeight() / 2 - 8;
                    moreIcon.setBounds(moreTipLeft, moreTipTop, moreTipLeft + moreIcon.getIntrinsicWidth(),
                            moreTipTop + moreIcon.getIntrinsicHeight());
                    moreIcon.draw(canvas);
                }

            }

        }
    }

    @Override
    protected void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        int tabSize = this.tabs.size();
        if (tabSize > 0) {
            // Example: width 720 with 8 tabs and 5 visible gives tabWidth 144 and contentWidth
            // 1152; with 3 tabs, each slot is 240.
            int tabCount = Math.min(tabSize, this.maxVisibleTabs);
            int viewWidth = MeasureSpec.getSize(w);
            this.tabWidth = viewWidth / tabCount;
            this.contentWidth = tabWidth * tabSize;
            if (!this.initialized) {
                this.initialized = true;
                // On first layout, if the selected tab lies past the visible slots, the row shifts
                // so that tab becomes the last visible one: selected 6 with 5 visible gives
                // (4-6)*144 = -288.
                if (this.selectedIndex > this.maxVisibleTabs - 1) {
                    this.scrollOffset = (this.maxVisibleTabs - 1 - this.selectedIndex) * tabWidth;
                }
            }

            int viewHeight = MeasureSpec.getSize(h);
            // Vertically centres a block 2.5 text heights tall and puts the baseline 1.5 text
            // heights into it: height 120 and textHeight 30 give (120-75)/2 = 22, plus 45, a
            // baseline of 67 and indicatorY 82.
            int textBaseline = (viewHeight - this.textHeight * 2 - this.textHalfHeight) / 2 + this.textHeight +
                    this.textHalfHeight;
            this.textBaseline = textBaseline;
            int indicatorY = textBaseline + this.textHalfHeight;
            this.indicatorY = indicatorY;
            // 计算tab的left和centerX
            float offset = (viewWidth - tabWidth * tabCount) / tabCount;

            for (int i = 0; i < tabSize; ++i) {
                TabItem tabItem = (TabItem) tabs.get(i);
                tabItem.tabWidth = tabWidth;
                tabItem.left = 0 + (tabWidth + offset) * i + (tabWidth - tabItem.tabWidth) / 2.0F;
                tabItem.centerX = tabItem.left + tabItem.tabWidth / 2.0F;
                tabItem.baseline = textBaseline;
                // Centres the measured text inside its slot; onDraw adds scrollOffset to this x.
                tabItem.textX = tabItem.left + tabWidth / 2 - tabItem.textWidth / 2.0F;
            }
            this.indicatorWidth = tabWidth;
            this.widthRatio = (float) tabWidth / viewWidth;
            baseline.setBounds(0, indicatorY + scrollTip.getIntrinsicHeight() / 2, viewWidth, indicatorY + scrollTip.getIntrinsicHeight()); // 设置下划线的坐标
            // selectedIndex must be a valid index into tabs here, or the lookup throws.
            TabItem tab = (TabItem) tabs.get(this.selectedIndex);
            this.indicatorX = (int) (tab.centerX - (indicatorWidth / 2)) + scrollOffset;
            scrollTip.setBounds(indicatorX + (indicatorWidth / 2) - 10, indicatorY, indicatorX + (indicatorWidth
                    / 2) + 10, indicatorY + scrollTip.getIntrinsicHeight());
            indicatorBottom.setBounds(indicatorX, indicatorY - indicatorOffset, indicatorX + indicatorWidth, indicatorY +
                    scrollTip.getIntrinsicHeight());

        }
    }

    /**
     * Always returns true so the view keeps receiving the gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_DOWN) {
                TabItem tabItem = getTabAt(event);
                if (tabItem != null) {
                    this.pressedIndex = this.tabs.indexOf(tabItem);
                    this.invalidate();
                }
            }
        } else {
            // UP and CANCEL both end the press, but only an UP over a tab acts.
            TabItem tabItem = getTabAt(event);
            // A cancelled gesture is no tap.
            if (tabItem != null && action == MotionEvent.ACTION_UP) {
                if (tabs.indexOf(tabItem) == selectedIndex) {
                    if (popupWindow != null) {
                        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_viewpager_tab_popup_bg));
                        popupWindow.setFocusable(true);
                        // Centres the popup under the indicator, clamped so it never starts left
                        // of the view's edge.
                        int offsetX = (indicatorX + (indicatorWidth / 2)) - popupWindow.getWidth() / 2;
                        int xoff = offsetX < 0 ? 0 : offsetX;
                        popupWindow.showAsDropDown(this, xoff, getTop());
                        popupWindow.update();
                    }
                } else {
                    // Tapping another tab only asks the pager to scroll; the indicator and
                    // selection follow through updateIndicator and selectTabUnderTip.
                    viewPager.scrollToPage(tabs.indexOf(tabItem));
                }
            }
            // Clears the press after every UP or CANCEL, whether or not a tab was hit.
            this.pressedIndex = -1;
            this.invalidate();
        }
        return true;
    }
}
