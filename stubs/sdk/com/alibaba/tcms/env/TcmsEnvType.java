/*
 * Stand-in for the Alibaba IM SDK: its server environments.
 */
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE, PRE
}
