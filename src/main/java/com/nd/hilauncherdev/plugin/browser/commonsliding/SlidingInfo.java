/*
 * A mutable holder for an index, an offset, a page index and a PagingMarker tag.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingMarker;

public final class SlidingInfo
{

	public int index;
	public int offset;
	public int pageIndex;
	public PagingMarker tag;
}
