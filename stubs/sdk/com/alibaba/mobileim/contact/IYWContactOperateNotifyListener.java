/*
 * Stand-in for the Alibaba IM SDK: friend requests and removals (the stand-in keeps no friends, so it never fires).
 */
package com.alibaba.mobileim.contact;

public interface IYWContactOperateNotifyListener {
}
