/*
 * Mutable, serializable record of one network request's outcome. It holds the code, message, abort
 * and completion flags, body encrypt type and response text, all set through setters and read back
 * by callers.
 */
package com.solvelia.ad.net;

import java.io.Serializable;

/**
 * Outcome of one request. It starts not completed, with code -1 and body encrypt type 0, so isSuccess
 * stays false until a code of 0 is set.
 */
public final class RequestResult implements Serializable{
    private int resultCode;
    private String resultMessage;
    private boolean completed;
    private boolean aborted = false;
    private int bodyEncryptType;
    private String responseJson;


    public RequestResult(){
        completed = false;
        resultCode = -1;
        bodyEncryptType = 0;
    }
    public void setResultCode(int resultCode){
        this.resultCode = resultCode;
    }
    public void setResultMessage(String resultMessage){
        this.resultMessage = resultMessage;
    }
    public void setAborted(boolean aborted){
        this.aborted = aborted;
    }
    public void setCompleted(boolean completed){
        this.completed = completed;
    }
    /**
     * Success depends only on the abort flag and the code. A completed result with code -1 still
     * fails, and an uncompleted one with code 0 succeeds.
     */
    public boolean isSuccess(){
        return !aborted && resultCode == 0;
    }
    public boolean isCompleted(){
        return completed;
    }
    public String getResponseJson(){
        return responseJson;
    }
    public void setBodyEncryptType(int bodyEncryptType){
        this.bodyEncryptType = bodyEncryptType;
    }

    public int getBodyEncryptType() {
        return bodyEncryptType;
    }

    /**
     * Lists only the code, message and response text; the completion flag, abort flag and encrypt
     * type are left out.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("resultCode=").append(this.resultCode).append(";");
        sb.append("resultMessage=").append(this.resultMessage).append(";");
        sb.append("responseJson=").append(this.responseJson).append(";");
        return sb.toString();
    }

    public void setResponseJson(String json){
        this.responseJson = json;
    }
}
