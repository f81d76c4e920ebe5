/*
 * Declares only a constructor that accepts a FragmentManager and has an empty body.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.support.v4.app.FragmentManager;

public  class FragmentMyTopicAdapter   {
public FragmentMyTopicAdapter(FragmentManager supportFragmentManager) {

}
}
