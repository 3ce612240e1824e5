/*
 * Mutable record of one launchable app for paged display, with its ResolveInfo, Intent, display
 * texts and flags, all in public fields.
 */
package com.nd.hilauncherdev.plugin.browser.model;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingMarker;

public final class AppEntry implements PagingMarker {

    /**
     * Every new entry gets spanSize 6 and selected false; index is not set here and stays 0 until
     * it is assigned.
     */
    public AppEntry(ResolveInfo resolveInfo, CharSequence label, CharSequence subtitle, Intent intent,
                    boolean locked, CharSequence summary, CharSequence description) {
        this.spanSize = 6;
        this.selected = false;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.subtitle = subtitle;
        this.intent = intent;
        this.locked = locked;
        this.summary = summary;
        this.description = description;
    }

    public int spanSize;
    public boolean selected;
    public Intent intent;
    public ResolveInfo resolveInfo;
    public int index;
    public CharSequence label;
    public CharSequence subtitle;
    public CharSequence summary;
    public CharSequence description;
    public boolean locked;
}
