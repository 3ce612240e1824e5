/*
 * Name and value pair with an order that defaults to -1, a count and a text color.
 */
package com.nd.hilauncherdev.plugin.browser.model;

public final class NameValue {

    public String name;

    public String value;
    public int order = -1;
    public int count = 0;
    public int textColor = 0xFF333333;

    public NameValue() {
    }

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // Joins the two parts with a comma, so a null part prints as null, for example null,x.
        return this.name + "," + this.value;
    }
}
