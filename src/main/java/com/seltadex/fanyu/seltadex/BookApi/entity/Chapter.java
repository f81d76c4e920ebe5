package com.seltadex.fanyu.seltadex.BookApi.entity;

/**
 * One row of a book's table of contents. The id is the chapter id as a decimal string, the form
 * that ChapterInfo.getChapterId() + "" gives.
 */
public class Chapter {

    private String id;
    private String title;

    public Chapter(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
