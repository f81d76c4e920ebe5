/*
 * Receives the outcome of a chapter-list request: a Chapter list on success, otherwise the
 * exception.
 */
package com.seltadex.fanyu.seltadex.BookApi.callback;

import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;

import java.util.ArrayList;

public interface IChapterCallBack {

	void onSuccess(ArrayList<Chapter> chapterResponse);
	
	void onError(Exception e);
	
}
