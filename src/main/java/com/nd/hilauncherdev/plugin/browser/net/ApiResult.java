/*
 * Carries the outcome of one API call as mutable fields that request code sets and callers read: a
 * result code, a message, the response JSON, a cancellation flag and an integer status. isSuccess
 * combines two of them, so a result counts as successful only when it is not cancelled and its
 * code is 0. HttpResponseHandler also reads the status field as the transfer mode of the response
 * body.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import java.io.Serializable;

/**
 * 接口调用结果封装类
 */
public final class ApiResult implements Serializable{

    /**
     * 是否已取消
     */
    private boolean cancelled = false;

    /**
     * 结果代码
     */
    private int resultCode = -1;

    /**
     * 结果消息
     */
    private String resultMessage;

    /**
     * 返回Json数据
     */
    private String responseJson;

    /**
     * 状态
     */
    private int status = 0;


    public ApiResult(){

    }

    /**
     * 设置结果代码
     */
    public void setResultCode(int resultCode){
        // The code starts at -1, so a result whose code is never set reports failure from
        // isSuccess.
        this.resultCode = resultCode;
    }

    /**
     * 设置结果消息
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * 设置是否已取消
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * 判断当前操作是否成功
     */
    public boolean isSuccess(){
        // Cancellation wins over the code: a cancelled result with code 0 still returns false.
        return cancelled ? false : resultCode == 0 ? true : false;
    }

    /**
     * 获取结果代码
     */
    public int getResultCode(){
        return this.resultCode;
    }

    /**
     * 设置状态
     */
    public void setStatus(int status){
        this.status = status;
    }

    /**
     * 设置返回的json数据
     */
    public void setResponseJson(String responseJson){
        this.responseJson = responseJson;
    }

    /**
     * 获取状态
     */
    public int getStatus(){
        return this.status;
    }

    /**
     * 获取返回的json数据
     */
    public String getResponseJson(){
        return this.responseJson;
    }

    /**
     * 重写toString
     */
    public String toString() {
        // The cancelled flag and status are left out of this text.
        StringBuffer sb = new StringBuffer();
        sb.append("resultCode=" + resultCode + ";")
                .append("resultMessage=" + resultMessage + ";");
        sb.append("responseJson=" + responseJson + ";");
        return sb.toString();
    }

}
