/*
 * Label text with a hint and a color defaulting to 0xFF333333.
 */
package com.nd.hilauncherdev.plugin.browser.model;

public final class StyledLabel {

    public String label;
    public int color = 0xFF333333;
    public String hint;

}
