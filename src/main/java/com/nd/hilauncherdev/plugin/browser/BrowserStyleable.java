/*
 * Holds one public static array of twelve consecutive int values for other code to read; the class
 * adds nothing else.
 */
package com.nd.hilauncherdev.plugin.browser;

public final class BrowserStyleable {
    public static final int[] styleableAttrs = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973,
            2130771974,
            2130771975,
            2130771976,
            2130771977,
            2130771978,
            2130771979,
    };

}
