/*
 * Holds settings and runtime state for the whole process as public static fields, with no
 * accessors or synchronization, so any class can read or overwrite them at any time. The values
 * cover request identity (API and SDK versions, channel, device identifiers, partner and user
 * token), screen metrics, the current page and WebView state, and request bookkeeping. Defaults
 * are fixed when the class loads. The empty strings, the zeros and the empty visibleRect stay in
 * place until other code assigns real values.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置定义
 */
public final class BrowserConfig {
	
	/**
	 * API版本
	 */
	public static String apiVersion = "2.0";
	
	/**
	 * 客户端软件版本
	 */
	public static String sdkVersion = "1.0";
	
	/**
	 * 页面唯一标识
	 */
	public static String pageTag = "";
	
	/**
	 * 云端广告配置的唯一标识
	 */
	public static String cacheKey = "";
	
	/**
	 * 应用程序渠道编号
	 */
	public static String channelId = "";
	
	/**
	 * 应用程序版本号
	 */
	public static String versionName = "";
	
	/**
	 * 手机设备IMEI标识
	 */
	public static String imei = "";
	
	/**
	 * SIM卡的 IMSI
	 */
	public static String subscriberId = "";
	
	/**
	 * 手机设备分辨率
	 */
	public static int[] screenSize = new int[2];
	
	/**
	 * 手机默认状态
	 */
	public static String defaultState = "0";
	
	/**
	 * 合作伙伴ID
	 */
	public static String partnerId = "";

	/**
	 * 访问失败最大重试次数
	 */
	public static int retryLimit = 3;
	
	/**
	 * 用户Token，用来标识当前用户会话
	 */
	public static String userToken = "";
	
	/**
	 * 最后一次请求服务器返回的数据
	 */
	public static String lastResponse = null;
	
	/**
	 * 当前屏幕分别率
	 */
	public static float density = 0;
	/**
	 * Width and height start at 0 and are separate fields from the two-element screenSize array,
	 * which starts as {0, 0}, so setting one does not update the other.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
	/**
	 * 当前屏幕方向
	 */
	public static int orientation = 0;
	
	/**
	 * 当前窗口视口的矩形
	 */
	public static Rect visibleRect = new Rect(0, 0, 0, 0);
	
	/**
	 * 当前页面的地址
	 */
	public static String currentUrl = "";
	
	/**
	 * 当前页面的标题
	 */
	public static String lastTitle = "";
	
	/**
	 * 应用程序启动时间
	 */
	public static long startTime = System.currentTimeMillis();
	
	/**
	 * 本次操作来源（即引源页面）
	 */
	public static String referrer = "";
	
	/**
	 * 最大允许同时存在的请求数
	 */
	public static int maxItems = 7;
	
	/**
	 * 处理中的请求集合
	 */
	public static List pendingRequests = new ArrayList();

    /**
     * 上次页面ID
     */
    public static String lastPageId = "";

    /**
     * 上一次JavaScript错误信息
     */
    public static String lastError = "";

    /**
     * 页面是否加载完成
     */
    public static boolean isLoading = false;

    /**
     * WebView容器是否加载完成
     */
    public static boolean isReady = false;

	/**
	 * Debug模式标识
	 */
	public static boolean isDebug = false;

    /**
     * User-Agent
     */
    public static String userAgent = "";

	/**
	 * 是否离线状态
	 */
	public static boolean isOffline = false;

}
