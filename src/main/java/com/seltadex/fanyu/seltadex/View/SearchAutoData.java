package com.seltadex.fanyu.seltadex.View;

/**
 * A search suggestion carried as a view's tag; tapping the view puts its content in the search box.
 */
public class SearchAutoData {
    private String content;

    public String getContent() {
        return content;
    }
}
