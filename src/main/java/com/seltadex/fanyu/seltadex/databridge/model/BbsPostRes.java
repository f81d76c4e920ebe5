/*
 * Adds nothing to BaseRes, so a post response carries only the BaseRes fields.
 */
package com.seltadex.fanyu.seltadex.databridge.model;

public class BbsPostRes extends BaseRes {
}
