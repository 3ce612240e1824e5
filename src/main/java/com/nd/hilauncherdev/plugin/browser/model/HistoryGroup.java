/*
 * History group with its own children list, id, name and icon; enabled and allHistory are static,
 * so every group shares them.
 */
package com.nd.hilauncherdev.plugin.browser.model;

import java.util.ArrayList;

public final class HistoryGroup {

    public static boolean enabled = true;
    public ArrayList children = new ArrayList();
    public int groupId;
    public String groupName;
    public String groupIcon;
    public static ArrayList allHistory = new ArrayList();

}
