/*
 * Long-press callback for an item; no view is passed to it.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

public interface ItemLongClickListener
{

    /**
     * Returns true when the long click is consumed.
     */
    public boolean onItemLongClick();
}
