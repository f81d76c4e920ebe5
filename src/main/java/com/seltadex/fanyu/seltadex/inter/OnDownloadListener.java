/*
 * Callback that receives the File on success, or a bare signal on failure.
 */
package com.seltadex.fanyu.seltadex.inter;

import java.io.File;


public interface OnDownloadListener {
    void onSuccess(File file);

    void onFail();
}
