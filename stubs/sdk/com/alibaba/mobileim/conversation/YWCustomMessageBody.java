/*
 * Stand-in for the Alibaba IM SDK: the body of a custom message (subtype 66); a transparent one (flag 1) is not shown.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;

public class YWCustomMessageBody extends MessageBody {

    private String content;
    private int transparentFlag;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTransparentFlag() {
        return transparentFlag;
    }

    public void setTransparentFlag(int transparentFlag) {
        this.transparentFlag = transparentFlag;
    }
}
