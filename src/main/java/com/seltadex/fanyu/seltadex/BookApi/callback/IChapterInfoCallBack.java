/*
 * Receives the outcome of a single-chapter request: a ChapterInfo on success, otherwise the
 * exception.
 */
package com.seltadex.fanyu.seltadex.BookApi.callback;

import com.seltadex.fanyu.seltadex.BookApi.entity.ChapterInfo;

public interface IChapterInfoCallBack {

    void onSuccess(ChapterInfo chapterResponse);

    void onError(Exception e);

}
