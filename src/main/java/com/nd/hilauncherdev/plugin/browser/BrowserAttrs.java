/*
 * Declares nothing: an empty final class with no members of its own.
 */
package com.nd.hilauncherdev.plugin.browser;

public final class BrowserAttrs {
}
