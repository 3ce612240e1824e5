/*
 * Forwards ViewTreeObserver's global layout callbacks to one SoftInputLinearLayout, holding it by
 * a strong reference for as long as the observer keeps this listener.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.ViewTreeObserver;

/**
 * Passes each global layout pass on to the search layout, which shows or hides its action bar.
 */
final class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftInputLinearLayout layout;

    GlobalLayoutWatcher(SoftInputLinearLayout softInputLayout) {
        layout = softInputLayout;
    }

    @Override
    public final void onGlobalLayout() {
        layout.onWindowLayoutChanged();
    }
}
