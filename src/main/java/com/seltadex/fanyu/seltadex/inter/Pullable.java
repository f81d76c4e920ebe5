/*
 * Two boolean queries an implementer answers about whether pulling down or pulling up is allowed.
 */
package com.seltadex.fanyu.seltadex.inter;

public interface Pullable {
    boolean canPullDown();


    boolean canPullUp();
}
