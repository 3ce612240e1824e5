/*
 * Wraps the search view and shows a shortcut bar above the soft keyboard. initView inflates the
 * layout, registers a GlobalLayoutWatcher for this view, starts the bar invisible and wires the
 * buttons. onWindowLayoutChanged compares the bottom of the visible window with the screen's long
 * side. When they are equal there is no keyboard and the bar is hidden; otherwise the bar is
 * shown, sized to the keyboard gap. The bar's buttons either append their label to the input or
 * move its cursor one step.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

/**
 * Shows the search action bar above the soft keyboard while it is open.
 */
public class SoftInputLinearLayout extends FrameLayout implements android.view.View.OnClickListener {

    EditText searchInput;

    View actionBar;

    Animation popupEnterAnim;

    Animation popupExitAnim;

    Context context;

    public SoftInputLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SoftInputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Hides the action bar when the visible frame reaches the screen bottom,
     * otherwise shows it sized to the keyboard gap.
     */
    final void onWindowLayoutChanged() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        // Each branch also checks the bar's current visibility, so repeated layout passes with the
        // keyboard in the same state neither resize the bar nor replay its animations.
        if (rect.bottom == DisplayUtils.getLongSide(context) && actionBar.getVisibility() == View.VISIBLE) {
            hideActionBar();
        }
        else if (rect.bottom != DisplayUtils.getLongSide(context)
                && (actionBar.getVisibility() == View.INVISIBLE || actionBar.getVisibility() == View.GONE)) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) actionBar.getLayoutParams();
            // The height is the keyboard gap plus 50 dp: with a 1920 px long side, a visible
            // bottom at 1100 and density 2, that is 820 + 100 = 920 px.
            layoutParams.height = DisplayUtils.getLongSide(context) - rect.bottom
                    + DisplayUtils.dipToPx(context, 50);
            actionBar.setLayoutParams(layoutParams);
            actionBar.requestLayout();
            actionBar.setVisibility(View.VISIBLE);
            actionBar.startAnimation(popupEnterAnim);
            // Rebinding is harmless: setOnClickListener replaces rather than adds, so each view
            // keeps one listener.
            bindActionButtons();
        }
    }

    private void initView() {
        addView(LayoutInflater.from(context).inflate(R.layout.search_activity_view, null));
        this.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutWatcher(this));
        actionBar = findViewById(R.id.search_action_bar_layout);
        // Starting INVISIBLE lets the first layout pass with the keyboard open take the show
        // branch.
        actionBar.setVisibility(View.INVISIBLE);
        searchInput = (EditText) findViewById(R.id.txtSearchInput2);
        bindActionButtons();
        popupEnterAnim = AnimationUtils.loadAnimation(context, R.anim.popup_enter_dropdown);
        popupExitAnim = AnimationUtils.loadAnimation(context, R.anim.popup_exit_dropdown);
    }

    final void bindActionButtons() {
        // The bar itself has no case in onClick, so taps on its background reach the default
        // branch and do nothing.
        actionBar.setOnClickListener(this);
        findViewById(R.id.search_action_bar1).setOnClickListener(this);
        findViewById(R.id.search_action_bar2).setOnClickListener(this);
        findViewById(R.id.search_action_bar3).setOnClickListener(this);
        findViewById(R.id.search_action_bar4).setOnClickListener(this);
        findViewById(R.id.search_action_bar5).setOnClickListener(this);

        findViewById(R.id.select_move_forward).setOnClickListener(this);
        findViewById(R.id.select_move_back).setOnClickListener(this);
    }

    /**
     * Acts only while the bar is visible, so calling it again does not replay the exit animation.
     */
    public final void hideActionBar() {
        if (actionBar != null) {
            if (actionBar.getVisibility() == View.VISIBLE) {
                actionBar.setVisibility(View.INVISIBLE);
                actionBar.startAnimation(popupExitAnim);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_action_bar1:
        case R.id.search_action_bar2:
        case R.id.search_action_bar3:
        case R.id.search_action_bar4:
        case R.id.search_action_bar5:
            // Appends the button's label at the end of the text; the five ids must be TextViews,
            // or the cast fails.
            searchInput.append(((TextView) v).getText());
            break;

        // 左右移动光标
        case R.id.select_move_back:
            // 先获取Edittext当前光标位置
            if (searchInput != null) {
                int selectionStart = searchInput.getSelectionStart();
                // Stops at the start: with the cursor at 0, nothing moves.
                if (selectionStart - 1 >= 0) {
                    searchInput.setSelection(selectionStart - 1);
                }
            }
            break;
        case R.id.select_move_forward:
            // 先获取Edittext当前光标位置
            if (searchInput != null) {
                int selectionStart = searchInput.getSelectionStart();

                // Stops at the end: with 5 characters, a cursor at 5 would go to 6, which exceeds
                // the length, so it stays.
                if ((selectionStart + 1) <= searchInput.getText().toString().length()) {
                    searchInput.setSelection(selectionStart + 1);
                }
            }
            break;

        default:
            break;
        }
    }

}
