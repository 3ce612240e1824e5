/*
 * Checks whether a package is installed by asking PackageManager for its info.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class PackageUtils {
	
	/**
	 * 检查应用是否已经安装
	 * @param packageName
	 * @return boolean
	 */
	public static boolean isPackageInstalled(Context context, String packageName){
		boolean exist = false;
		
		// A null or empty name returns false without a lookup.
		if(!TextUtils.isEmpty(packageName)){
			PackageManager manager = context.getPackageManager();
			
			try{
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				exist = true;
			}catch(PackageManager.NameNotFoundException e){
				exist = false;
			}
		}
		
		return exist;
	}

}
