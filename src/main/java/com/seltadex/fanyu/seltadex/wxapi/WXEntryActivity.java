/*
 * Adds nothing of its own; all behaviour is inherited from Umeng's WXCallbackActivity.
 */
package com.seltadex.fanyu.seltadex.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
