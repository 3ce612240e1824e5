/*
 * A horizontal row of ImageViews used as a page indicator. setCount grows or shrinks the child
 * list to the requested count and then selects one entry, and select moves the selected drawable
 * onto that child. Set the spacing and both drawables before setCount: new children take the
 * margins and the unselected drawable when they are created, and later setters do not update
 * existing children.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 滑动指示器
 * Slip pointer
 */
public class CommonLightbar extends LinearLayout
{

    protected Context context;

    protected int spacing = 0;

    protected int count;

    protected int selectedIndex;

    protected Drawable selectedDrawable;

    protected Drawable unselectedDrawable;

    public CommonLightbar(Context context)
    {
        super(context);
        this.context = context;
    }

    public CommonLightbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 设置滑动指示器间距
     */
    public final void setSpacing(int spacing)
    {
        this.spacing = spacing;
    }

    /**
     * 设置滑动指示器的总数和指示位置
     */
    public final void setCount(int count, int selectedIndex)
    {
        // An unchanged count returns here, so the selectedIndex argument is ignored; call select
        // to move the marker instead.
        if (this.count == count)
        {
            return;
        }
        // selectedIndex starts at 0 rather than -1, so on the first call getChildAt(0) returns
        // null when there are no children yet; the null check covers that.
        if (this.selectedIndex != -1)
        {
            ImageView currentImageView = (ImageView) this.getChildAt(this.selectedIndex);
            if (currentImageView != null)
            {
                currentImageView.setImageDrawable(unselectedDrawable);
            }
        }

        int originalCount = this.count;

        this.count = count;

        if (originalCount < this.count)
        {
            for (int i = originalCount; i < this.count; i++)
            {
                ImageView imageView = new ImageView(context);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                if (spacing > 0)
                {
                    // Half the spacing on each side gives a full spacing gap between neighbours
                    // and half a gap at both ends, e.g. spacing 10 gives 5 px margins and 10 px
                    // between dots.
                    layoutparams.setMargins(spacing / 2, 0, spacing / 2, 0);
                }
                imageView.setLayoutParams(layoutparams);

                imageView.setImageDrawable(unselectedDrawable);

                addView(imageView);
            }

        } else
        {
            // Shrinking removes the trailing children, e.g. going from 5 to 3 calls removeViews(3,
            // 2).
            removeViews(count, originalCount - count);
        }

        // Reset so that select neither skips a pos equal to the old index nor touches a child that
        // was just removed.
        this.selectedIndex = -1;

        this.select(selectedIndex);

        requestLayout();

    }

    /**
     * 设置指示器未选则的icon
     */
    public final void setUnselectedDrawable(Drawable unselectedDrawable)
    {
        this.unselectedDrawable = unselectedDrawable;
    }

    /**
     * 选择指定位置的指示器为选中icon
     */
    public final void select(int pos)
    {
        // Any pos is rejected when count is 0; after setCount with a bad index, no entry is
        // marked.
        if (pos < 0 || pos >= count)
        {
            Log.e("CommonLightbar", "pos out of range!!!");
            return;
        }

        if (pos == selectedIndex)
        {
            return;
        }

        ((ImageView) this.getChildAt(pos)).setImageDrawable(selectedDrawable);

        if (selectedIndex != -1)
        {
            ((ImageView) this.getChildAt(selectedIndex)).setImageDrawable(unselectedDrawable);
        }

        selectedIndex = pos;
    }

    /**
     * 设置滑动指示器被选中icon
     */
    public final void setSelectedDrawable(Drawable selectedDrawable)
    {
        this.selectedDrawable = selectedDrawable;
    }

}
