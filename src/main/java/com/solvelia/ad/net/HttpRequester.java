/*
 * Builds and sends the ad SDK's HTTP requests over Apache HttpClient and keeps the device and
 * configuration values they carry. Static state holds URL-encoded device facts from DeviceInfo,
 * plus pid, channel, user agent, terminal ID and stored version; each is cached in memory and
 * persisted in the "adsdk" SharedPreferences. A caller fills a header map with fillRequestHeaders
 * or fillTerminalHeaders, which add an MD5 Sign over header values and body. It then passes that
 * map to postBody (gzip body) or postRequest (plain UTF-8 body) on an instance built for one URL.
 * Each call creates a fresh client with 10-second timeouts and a retry policy, records outcome
 * flags in the instance's RequestResult, and shuts the client down afterwards.
 */
package com.solvelia.ad.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;
import org.json.JSONObject;

public final class HttpRequester {
    /**
     * These are filled once by initDeviceInfo and stored already URL-encoded; the encoded forms
     * are what go into headers, the device JSON and the Sign input.
     */
    public static String phoneModel;
    public static String firmwareVersion;
    public static String imei;
    public static String imsi;
    public static String cuid;
    public static String deviceVersion;
    /**
     * urlEncode leaves ASCII unchanged, so these hold the plain strings "3.0", "1.1" and "4.0".
     */
    public static final String protocolVersion30 = urlEncode("3.0");
	public static final String protocolVersion11 = urlEncode("1.1");
	public static final String protocolVersion40 = urlEncode("4.0");
	public static int bufferSize = 2048;
	
	/**
	 * These are in-memory copies of persisted preferences. A value of 0 or "" means nothing is
	 * loaded yet, so the getters read SharedPreferences again on each call until a non-empty value
	 * turns up.
	 */
	private static int pid = 0;
	private static String channelId = "";
	private static String userAgent = "";
	
    /**
     * Rewritten by every fillTerminalHeaders call and shared by all requests.
     */
    public static String netMode = "0";
    private static final String NET_MODE_10 = "10"; // wifi
    private static final String NET_MODE_30 = "30";

    /**
     * Guards saveConfig so the user-agent loader is posted at most once per process, even while
     * the stored agent is still empty.
     */
    public static boolean initRequested = false;
	
  String charset = "UTF-8";

  private String url;

  /**
   * Each instance has one RequestResult, reused by every post call. Only the aborted flag is reset
   * at the start of a call, so completed and the other fields can carry over from an earlier call
   * on the same instance.
   */
  RequestResult result = new RequestResult();

  private HttpRequestRetryHandler retryHandler = new RetryHandler(this);
  private ResponseHandler responseHandler = new com.solvelia.ad.net.TextResponseHandler(this);
  
  public HttpRequester(String uRL) {
	url = uRL;

    // Only characters above 0xFF are percent-encoded, so an ASCII URL passes through unchanged.
    url = urlEncode(url);
  }

  // 以小端序读取前两个字节
  static int toLittleEndianShort(byte[] bytes, int offset) {
      // Combines two bytes, low byte first: {0x34, 0x12} gives 0x1234 (4660). The result always
      // lies in 0..65535.
      return bytes[0] & 0xff | (bytes[1] & 0xff) << 8;
  }

  public static void saveConfig(Context context, int p, String channel){
      // First write wins. The pid is stored only when none is saved yet (0) and the new one is
      // positive; the channel likewise only when none is saved and the new one is non-empty.
      // commit() writes synchronously before the in-memory copy is updated.
      if(getPid(context)==0 && p>0){
          context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS)
          .edit().putInt("pref_pid", p).commit();
          HttpRequester.pid = p;
      }

      if(TextUtils.isEmpty(getChannelId(context)) && !TextUtils.isEmpty(channel)){
          context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS)
          .edit().putString("pref_channel_id", channel).commit();
          HttpRequester.channelId = channel;
      }
      
      // Posts UserAgentLoader to the main thread's looper rather than running it here;
      // initRequested prevents repeated posts while the agent is still empty.
      if(TextUtils.isEmpty(getUserAgent(context)) && !initRequested){
          initRequested = true;
      	new Handler(context.getMainLooper()).post(new UserAgentLoader(context));
      }
  }

  public static String getUserAgent(Context context){
      if(!TextUtils.isEmpty(userAgent)){
          return userAgent;
      }
      SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
      // An empty stored agent leaves userAgent empty, so the next call reads preferences again.
      userAgent = sp.getString("pref_user_agent", "");
      return userAgent;
  }
  
  public static void saveUserAgent(Context context, String agent){
      context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS)
      .edit().putString("pref_user_agent", agent).commit();
      HttpRequester.userAgent = agent;
  }
  
  private static String getChannelId(Context context){
      if(!TextUtils.isEmpty(channelId)){
          return channelId;
      }
      SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
	        channelId = sp.getString("pref_channel_id", "");
      return channelId;
  }
  
    private static int  getPid(Context context){
        if(HttpRequester.pid != 0){
            return HttpRequester.pid;
        }
        SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
        HttpRequester.pid = sp.getInt("pref_pid", 0);
        return HttpRequester.pid;
    }
    
  public static void saveTerminalId(Context context, String terminalId){
      context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS)
      .edit().putString("pref_terminal_id", terminalId).commit();
      HttpRequester.terminalId = terminalId;
  }
  
  public static String terminalId = "";
  public static String getTerminalId(Context context){
      if(!TextUtils.isEmpty(terminalId)){
          return terminalId;
      }
      SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
	        terminalId = sp.getString("pref_terminal_id", "");
      return terminalId;
  }
  
  /**
   * Reads the version last recorded by checkVersion. The key spelling "pref_devide_version" is
   * shared with checkVersion, so both must change together or the stored value is lost.
   */
  private static String getDeviceVersion(Context context){
      if(!TextUtils.isEmpty(deviceVersion)){
          return deviceVersion;
      }
      
      SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
      deviceVersion = sp.getString("pref_devide_version", "");
      return deviceVersion;
  }

  private static String getDivideVersion(Context context){
      String version =  getDeviceVersion(context);
      // Before checkVersion has stored anything, this falls back to the live app version.
      if(TextUtils.isEmpty(version)){
          version = DeviceInfo.getAppVersion(context);
      }
      return version;
  }
  
    private static void initDeviceInfo(Context c) throws UnsupportedEncodingException {
    // A field that is already set is not refreshed. cuid uses URLEncoder rather than urlEncode, so
    // reserved ASCII such as '&', '=' and space is escaped as well (space becomes '+').
    if (phoneModel == null) {
      phoneModel = urlEncode(Build.MODEL);
    }

    if (firmwareVersion == null) {
      firmwareVersion = urlEncode(Build.VERSION.RELEASE);
    }

    if (imei == null) {
      imei = urlEncode(DeviceInfo.getDeviceId(c));
    }

    if (imsi == null) {
      imsi = urlEncode(DeviceInfo.getImsi(c));
    }

    if (cuid == null)
    	cuid = URLEncoder.encode(DeviceInfo.getCuid(c), "UTF-8");
  }
  
  public static void checkVersion(Context context){
      String version = DeviceInfo.getAppVersion(context);
      // When the installed version differs from the stored one, this records the new version and
      // clears the terminal ID. fillTerminalHeaders then sends an empty TerminalID until
      // saveTerminalId stores a new one.
      if(!version.equals(getDeviceVersion(context))){
          Log.e("resetDevideVersion", "Version:"+version);
          SharedPreferences sp = context.getSharedPreferences("adsdk", Context.MODE_MULTI_PROCESS);
          sp.edit().putString("pref_devide_version", version).commit();
          deviceVersion = version;
          saveTerminalId(context, "");
      }
  }

  public static String getDeviceJson(Context context){
      try {
          initDeviceInfo(context);
          JSONObject json = new JSONObject();
          json.put("SupPhone", phoneModel);
          json.put("SupFirm", firmwareVersion);
          // Platform 4 matches the MT header value that fillRequestHeaders sends.
          json.put("Platform", 4);
          json.put("Channel", getChannelId(context));
          json.put("DivideVersion", getDivideVersion(context));
          json.put("Duid", cuid);
          json.put("Pid", getPid(context));
          json.put("Imsi", imsi);
          json.put("Imei", imei);
          return json.toString();
      } catch (Exception e) {
          e.printStackTrace();
      }
      // Reached only when initDeviceInfo or JSON building threw.
      return null;
  }
  
  private static String urlEncode(String str) {
    StringBuffer encodeBuffer = new StringBuffer();
    if (str != null) {
      for (int i = 0; i < str.length(); i++) {
        char ch = str.charAt(i);
        // Characters 0x00 to 0xFF are copied as is; anything higher is written as its UTF-8 bytes
        // in %XX form, e.g. U+4E2D becomes %E4%B8%AD. Those bytes are all 0x80 or above, so
        // toHexString always yields two digits. The output has no character above 0xFF, so
        // encoding it again leaves it unchanged.
        if (ch < 0x00 || ch > 0xff) {
          byte[] bytes = new byte[0];
          try {
            bytes = Character.toString(ch).getBytes("UTF-8");
          } catch (Exception e) {
            e.printStackTrace();
          }
          for (int j = 0; j < bytes.length; j++) {
            int cc = bytes[j];
            // Java bytes are signed: adding 256 maps -28 back to 228 (0xE4).
            if (cc < 0) {
              cc += 256;
            }
            encodeBuffer.append("%" + Integer.toHexString(cc).toUpperCase());
          }
        }else {
          encodeBuffer.append(ch);
        }
      }
    }
    return encodeBuffer.toString();
  }

  static void readResultHeaders(HttpRequester requester, HttpResponse response){
      // ResultCode and BodyEncryptType become -1 when unparseable, and ResultMessage is
      // URL-decoded. An absent header leaves the earlier value in place.
      Header resultCode = response.getFirstHeader("ResultCode");
      if(resultCode != null){
          requester.result.setResultCode(parseIntSafe(resultCode.getValue()));
      }
      Header resultMessage = response.getFirstHeader("ResultMessage");
      if(resultMessage != null){
          requester.result.setResultMessage(urlDecode(resultMessage.getValue()));
      }
      Header bodyEncryptType = response.getFirstHeader("BodyEncryptType");
      if(bodyEncryptType != null){
          requester.result.setBodyEncryptType(parseIntSafe(bodyEncryptType.getValue()));
      }
  }

  /**
   * 执行HTTP Post请求
   * 
   * @param headerParamsMap
   *            请求头参数
   * @param jsonParams
   *            请求内容
   * @return 请求结果
   */
  public final RequestResult postBody(HashMap headerParamsMap, String jsonParams){
    HttpPost httpRequest = null;
    HttpClient httpClient = null;
    
    result.setAborted(false);

    String response = null;
    try {
        httpRequest = new HttpPost(url);

      // Header values must be Strings; any other type throws ClassCastException, which the catch
      // below turns into an aborted result.
      Iterator<String> itKeys = headerParamsMap.keySet().iterator();
      while (itKeys.hasNext()) {
        String key = itKeys.next();
        String value = (String) headerParamsMap.get(key);
        httpRequest.addHeader(key, value);
      }
      if (jsonParams != null) {
          // protocolVersion11 holds "1.1", so the body is sent as gzip-compressed UTF-8.
          if(protocolVersion11.equals("1.0")){
              httpRequest.setEntity(new StringEntity(jsonParams, "UTF-8"));
          }else if(protocolVersion11.equals("1.1")){
              httpRequest.setEntity(new ByteArrayEntity(gzip(jsonParams.getBytes("UTF-8"))));
          }
      }

      httpClient = createHttpClient();

      // For a non-200 status the handler returns null, so response stays null.
      response = (String) httpClient.execute(httpRequest, responseHandler);

    } catch (Exception e) {
      // Any failure marks the result aborted; socket and connect timeouts also mark it completed.
      result.setAborted(true);
      if (e instanceof SocketTimeoutException || 
          e instanceof ConnectTimeoutException) {
    	result.setCompleted(true);
      }
      e.printStackTrace();
    } finally {
      // Runs on success and on failure, so the one-off client's connection manager is shut down
      // either way.
      release(httpRequest, httpClient);
    }
    // Set even when null, which overwrites any response kept from an earlier call.
    result.setResponseJson(response);
    return result;
  }
  
  private DefaultHttpClient createHttpClient(){
    BasicHttpParams httpParameters = new BasicHttpParams();
    // Both the connect and the read timeout are 10000 ms; a timeout reaches the post methods as
    // ConnectTimeoutException or SocketTimeoutException.
    HttpConnectionParams.setConnectionTimeout(httpParameters,  10000);//连接超时
    HttpConnectionParams.setSoTimeout(httpParameters, 10000);//socket超时10秒
    DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

    httpClient.setHttpRequestRetryHandler(retryHandler);
    return httpClient;
  }
  
    public static void fillRequestHeaders(HashMap paramsMap, Context context, String jsonParams){
        // A null paramsMap makes this a no-op.
        int productId = getPid(context);
        String protocolVersion = protocolVersion30;
        if(paramsMap != null){
            try {
                String params = jsonParams==null? "": jsonParams;
                initDeviceInfo(context);
                paramsMap.put("PID", String.valueOf(productId));
                paramsMap.put("MT", "4");
                paramsMap.put("DivideVersion", getDivideVersion(context));
                paramsMap.put("SupPhone", phoneModel);
                paramsMap.put("SupFirm", firmwareVersion);
                paramsMap.put("IMEI", imei);
                paramsMap.put("IMSI", imsi);
                paramsMap.put("SessionId", "");
                paramsMap.put("CUID", cuid);
                paramsMap.put("ProtocolVersion", protocolVersion);
                // Sign is the MD5 hex of PID, MT, DivideVersion, SupPhone, SupFirm, IMEI, IMSI,
                // the empty SessionId, CUID, ProtocolVersion and the body, joined in that order
                // with a constant suffix. The encoded header values go in, so changing any header
                // value, or the join order, changes the signature.
                paramsMap.put("Sign",
                        Md5Util.md5(String.valueOf(productId)+"4"+getDivideVersion(context)
                                +phoneModel+firmwareVersion+imei+imsi+""+cuid
                                +protocolVersion+params+"<REQUEST_SIGN_SECRET>"));
            } catch (Exception e) {
                // A failure partway through leaves the map partly filled, possibly without Sign.
                e.printStackTrace();
            }
        }
    }
    
    public static void fillTerminalHeaders(HashMap paramsMap, Context context, String jsonParams){
        try {
            String params = jsonParams==null? "": jsonParams;
            initDeviceInfo(context);
            // NetMode reflects whether the Wi-Fi radio is on, and the choice also stays in the
            // static netMode for later readers.
            if(DeviceInfo.isWifiEnabled(context)){
                netMode = NET_MODE_10;
            }else{
                netMode = NET_MODE_30;
            }

            String terminalId = getTerminalId(context);
            paramsMap.put("NetMode", netMode);
            paramsMap.put("ProtocolVersion", protocolVersion11);
            paramsMap.put("TerminalID", terminalId);
            // Sign covers NetMode, ProtocolVersion, TerminalID and the body in that order, plus a
            // constant suffix; a null body counts as the empty string.
            paramsMap.put("Sign", 
                    Md5Util.md5(netMode+protocolVersion11
                            +terminalId
                            +params+"<TERMINAL_SIGN_SECRET>"));

            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    /**
     * 执行HTTP Post请求
     * 
     * @param headerParamsMap
     *            请求头参数
     * @param jsonParams
     *            请求内容
     * @return 请求结果
     */
  public final RequestResult postRequest(HashMap headerParamsMap, String jsonParams){
    HttpPost httpRequest = null;
    HttpClient httpClient = null;
    
    result.setAborted(false);

    String response = null;
    try {
        httpRequest = new HttpPost(url);
      Iterator<String> itKeys = headerParamsMap.keySet().iterator();
      while (itKeys.hasNext()) {
        String key = itKeys.next();
        String value = (String) headerParamsMap.get(key);
        httpRequest.addHeader(key, value);
      }
      if (jsonParams != null) {
          // Unlike postBody, the body goes out as plain UTF-8 text with no compression.
          httpRequest.setEntity(new StringEntity(jsonParams, "UTF-8"));
      }

      httpClient = createHttpClient();
      // The debug logs include the URL, every header and the body.
      Log.d("ThemeHttpCommon", "url=" + url);
      Log.d("ThemeHttpCommon", "headerParamsMap=" + headerParamsMap.toString());
      Log.d("ThemeHttpCommon", "jsonParams=" + jsonParams);
      response = (String) httpClient.execute(httpRequest, responseHandler);

    } catch (Exception e) {
      result.setAborted(true);
      if (e instanceof SocketTimeoutException || 
          e instanceof ConnectTimeoutException) {
    	result.setCompleted(true);
      }
      e.printStackTrace();
    } finally {
      release(httpRequest, httpClient);
    }
    Log.d("ThemeHttpCommon", "csResult = " + result);
    Log.d("ThemeHttpCommon", "response = " + response);
    result.setResponseJson(response);
    return result;
  }

  /**
   * 释放请求与连接
   */
  private static void release(HttpRequestBase request,  HttpClient httpClient){
	// abort() cancels any in-flight exchange before shutdown() closes the client's connections;
	// each step is skipped for a null argument, as when construction failed.
	if(request != null){
		request.abort();
	}
	if(httpClient != null){
		ClientConnectionManager cmgr = httpClient.getConnectionManager();
		cmgr.shutdown();
	}
  }
  
  private static byte[] gzip(byte[] data) {
      byte[] b = null;
      // Returns null for null or empty input and on any stream error.
      if (data == null || data.length == 0) {
          return null;
      }
      try {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          GZIPOutputStream dzos = new GZIPOutputStream(bos);
          dzos.write(data);
          // Closing the GZIP stream writes its trailer; reading the bytes before close would give
          // incomplete data.
          dzos.close();
          b = bos.toByteArray();
          bos.flush();
          bos.close();
      } catch (Exception ex) {
          ex.printStackTrace();
          b = null;
      }
      return b;
  }
  
  private static String urlDecode(String str) {
    try {
      // Uses the platform default charset and turns '+' into a space; on a decoding error the
      // input is returned unchanged.
      str = URLDecoder.decode(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return str;
  }

  private static int parseIntSafe(String str) {
    // -1 marks a missing or non-numeric value such as null or "abc".
    int n = -1;
    try {
      n = Integer.parseInt(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return n;
  }

  public final HttpEntity fetchEntity(HashMap headerParamsMap) {
    // 传入的参数不参与请求，直接请求原地址
    HashMap queryParamsMap = null;
    String paras = "";
    String realURL = url;
    try {
      if (queryParamsMap != null) {
        StringBuffer parasBuffer = new StringBuffer("");
        boolean isContainQ = url.lastIndexOf("?") > 0;
        Iterator<String> itKeys = queryParamsMap.keySet().iterator();
        while (itKeys.hasNext()) {
          String key = itKeys.next();
          String value = (String) queryParamsMap.get(key);
          parasBuffer.append("&").append(key).append("=").append(value);
        }
        if (!isContainQ){
        	parasBuffer.replace(0, 1, "?");
        }
        paras = parasBuffer.toString();
        realURL = url + paras;
      }
      // url was already encoded in the constructor, so this pass leaves it unchanged.
      realURL = urlEncode(realURL);

      HttpGet httpRequest = new HttpGet(realURL);
      HttpClient httpClient = createHttpClient();

      HttpResponse httpResponse = httpClient.execute(httpRequest);
      int statusCode = httpResponse.getStatusLine().getStatusCode();
      // On 200 the entity is returned with its connection still open, so the caller reads and
      // finishes the content. Any other status releases the request and client and returns null.
      if (statusCode == HttpStatus.SC_OK) {
        return httpResponse.getEntity();
      }else{
    	  release(httpRequest, httpClient);
      }

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return null;
  }

  public final void sendGetRequest() {
    try {
      String realURL = urlEncode(url);
      HttpGet httpRequest = new HttpGet(realURL);
      HttpClient httpClient = createHttpClient();
      // The response body is ignored; only a non-200 status leads to release here.
      if (httpClient.execute(httpRequest).getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        release(httpRequest, httpClient);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
    
  private class TextResponseHandler implements ResponseHandler {
	  final HttpRequester requester;
	  public TextResponseHandler(HttpRequester requester) {
		this.requester = requester;
	  }
	  
      public Object handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        InputStream is = null;
        // Headers are read before the status check, so ResultCode and the related fields are
        // recorded even for error responses.
        readResultHeaders(requester, response);
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == HttpStatus.SC_OK) {
          is = response.getEntity().getContent();
          String charset = HttpRequester.this.charset;
          return entityToString(response.getEntity(), is, charset);
        } else {
          // A non-200 status marks the result aborted; 504 and 304 also mark it completed, and the
          // status code comes back as an Integer instead of text.
          requester.result.setAborted(true);
          if(statusCode == HttpStatus.SC_GATEWAY_TIMEOUT){
        	requester.result.setCompleted(true);
          }else if(statusCode == HttpStatus.SC_NOT_MODIFIED){
        	requester.result.setCompleted(true);
          }
          
          return Integer.valueOf(statusCode);
        }
      }

    }

  static String entityToString(HttpEntity entity, 
		  InputStream entityContent, String defaultCharset) throws IOException {
    if (entity == null) {
      throw new IllegalArgumentException("HTTP entity may not be null");
    }
    // A null stream yields "", and lengths over Integer.MAX_VALUE are refused before the int cast
    // below.
    if (entityContent == null) {
      return "";
    }
    if (entity.getContentLength() > Integer.MAX_VALUE) {
      throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
    }
    
    int contentLen = (int) entity.getContentLength();
    // An unknown length (-1) falls back to an initial capacity of 4096 chars; the buffer grows as
    // needed.
    if (contentLen < 0){
      contentLen = 4096;
    }

    Reader reader = new InputStreamReader(entityContent, defaultCharset);
    CharArrayBuffer buffer = new CharArrayBuffer(contentLen);
    try {
      char[] tmp = new char[1024];
      // Reads 1024 chars at a time until read returns -1; the finally block closes the reader, and
      // with it the stream, even on error.
      for (int l = reader.read(tmp); l != -1; l = reader.read(tmp)) {
        buffer.append(tmp, 0, l);
      }
    } finally {
      reader.close();
    }
    return buffer.toString();
  }

}
