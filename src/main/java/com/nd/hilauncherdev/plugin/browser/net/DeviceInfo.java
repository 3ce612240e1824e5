/*
 * Reads device identifiers and the app version name from an Android Context without ever throwing
 * to the caller. The two telephony lookups fall back to the fixed string "91" when the context is
 * null, the service returns null or empty, or the call throws. The version lookup falls back to an
 * empty string.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public final class DeviceInfo {

    public static String getDeviceId(Context context){
        String id;

        if (context == null)
            id = "91";
        else{
            // The fallback is set before the try, so an exception inside it, such as a
            // SecurityException, leaves "91" in place.
            id = "91";
            try{
                id = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (id == null || "".equals(id))
                    id = "91";
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        return id;
    }

    public static String getSubscriberId(Context context){
        String id;

        if (context == null)
            id = "91";
        else{
            id = "91";
            try{
                id = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                if (id == null || "".equals(id))
                    id = "91";
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        return id;
    }

    public static String getVersionName(Context context){
        String version = "";

        try{
            // A null context throws NullPointerException here, which is caught below, so the
            // method returns "".
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pinfo.versionName;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return version;
    }

}
