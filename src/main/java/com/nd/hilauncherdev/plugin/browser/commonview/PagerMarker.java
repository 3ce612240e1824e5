/*
 * Declares no methods; types implement it only to be marked.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

public interface PagerMarker {
}
