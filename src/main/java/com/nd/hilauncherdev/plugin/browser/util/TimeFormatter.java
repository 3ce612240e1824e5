/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label in Chinese for just now, minutes
 * ago, hours ago or days ago. It returns an empty string for a future or unparseable time.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 * 
 */

public final class TimeFormatter {

	public static String formatTimeAgo(String time){
		String date = "";
		try {
			// A new formatter is created on each call, so none is shared between threads. It
			// parses in the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// parse returns null on bad input. The resulting exception is caught, so the method
			// returns an empty string.
			long stime = sdf.parse(time, new ParsePosition(0)).getTime();
			long nowTime = new Date().getTime();
			if(nowTime < stime){ // 时间晚于本机时间，将显示为空
				date = "";
			} else {
				long timeUnix = (nowTime - stime) / 1000;
				long minute = timeUnix / 60; // 1分钟 = 60秒
				long hour = minute / 60; // 时
				long day = hour / 24; // 天
				if(minute == 0){
					date = "刚刚";
				} else if (minute > 0 && minute < 60) {
					date = minute + "分钟前";
				} else if (minute >= 60 && minute < 1440) { // 小于一天
					date = hour + "小时前";
				} else {
					date = day + "天前";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}

}
