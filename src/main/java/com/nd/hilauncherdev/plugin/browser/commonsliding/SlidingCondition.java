package com.nd.hilauncherdev.plugin.browser.commonsliding;

public interface SlidingCondition
{

    /**
     * Implementations return true when their condition holds.
     */
    public boolean check();
}
