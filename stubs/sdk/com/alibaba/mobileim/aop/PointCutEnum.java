/*
 * Stand-in for the Alibaba IM SDK: the places an app binds its advice classes to.
 */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT, CHATTING_FRAGMENT_OPERATION_POINTCUT, NOTIFICATION_POINTCUT
}
