/*
 * Declares two no-argument, no-result callbacks, freshdata and initdata, for an implementer to
 * supply.
 */
package com.seltadex.fanyu.seltadex.inter;

public interface DelPostListener {
    void freshdata();

    void initdata();

}
