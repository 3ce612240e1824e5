/*
 * Plain holder for a plugin's name, path, URL, type and md5 string.
 */
package com.nd.hilauncherdev.plugin.browser.model;

public final class PluginInfo {

    public String name;
    public String path;
    public String url;
    public int type;
    public String md5;

}
