/*
 * Stand-in for the Alibaba IM SDK: the place an advice is created for (the stand-in's chat page).
 */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
