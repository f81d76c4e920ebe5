/*
 * Stand-in for the Alibaba IM SDK: the server environment in use. The stand-in has one, its in-memory online one.
 */
package com.alibaba.tcms.env;

import android.content.Context;

public class EnvManager {

    private static final EnvManager instance = new EnvManager();

    public static EnvManager getInstance() {
        return instance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        return TcmsEnvType.ONLINE;
    }
}
