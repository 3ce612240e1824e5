/*
 * An empty interface with no methods, used as the type of SlidingInfo.tag.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

public interface PagingMarker {

}
