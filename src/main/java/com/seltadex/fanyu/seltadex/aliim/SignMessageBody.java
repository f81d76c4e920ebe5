/*
 * Custom message body carrying a creation time and a type tag, converted to and from JSON with
 * Gson. getContent serializes the object's non-transient fields, including createTime. getInstance
 * ignores the receiving object and returns a new one parsed from the given JSON, so any existing
 * instance can act as the parser.
 */
package com.seltadex.fanyu.seltadex.aliim;

import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.google.gson.Gson;

import java.util.Date;

public class SignMessageBody extends MessageBody {
    private Date createTime;
    public String getCustomizeMessageType() {
        return customizeMessageType;
    }

    public void setCustomizeMessageType(String customizeMessageType) {
        this.customizeMessageType = customizeMessageType;
    }

    private String customizeMessageType;
    public SignMessageBody(Date createTime,String customizeMessageType){
        this.createTime = createTime;
        this.customizeMessageType = customizeMessageType;
    }
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public SignMessageBody getInstance(String content) {
        Gson gson = new Gson();
        return gson.fromJson(content,SignMessageBody.class);
    }

    public String getContent() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
