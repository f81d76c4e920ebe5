package com.seltadex.fanyu.seltadex.activity;

import java.io.Serializable;

/**
 * Where a reader left a book: the chapter and the scroll position, kept in ACache.
 */
public class ReadBookRecord implements Serializable {

    private String bookId;
    private String chapterId;
    private int y;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
