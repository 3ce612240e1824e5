/*
 * Holds a package name and a class name and renders them as a JSON object string in toString.
 */
package com.nd.hilauncherdev.plugin.browser.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppComponent {

    public String packageName;
    public String className;

    @Override
    public String toString() {
        JSONObject json=new JSONObject();
        String result = null;
        try {
            json.put("packageName", packageName);
            json.put("className", className);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when building the JSON fails; a null field is left out of the output because put
        // with a null value removes the key.
        return result;
    }

}
