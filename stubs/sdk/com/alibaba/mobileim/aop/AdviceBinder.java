/*
 * Stand-in for the Alibaba IM SDK: keeps the advice class bound to each pointcut; the chat screen creates its page advice
 * from it.
 */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
        advices.put(pointCut, advice);
    }

    /**
     * The class bound to pointCut, or null.
     */
    public static Class<?> getAdvice(PointCutEnum pointCut) {
        return advices.get(pointCut);
    }
}
