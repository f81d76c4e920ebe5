/*
 * Stand-in for the Alibaba IM SDK: the base of message bodies.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class MessageBody {
}
