package com.nd.hilauncherdev.plugin.browser.commonsliding;

/**
 * Marker interface with no methods; implementers only declare the type.
 */
public interface ScrollListener
{

}
