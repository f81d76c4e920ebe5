/*
 * Serializable holder for one chapter's text and metadata, with plain getters and setters and no
 * validation or derived values.
 */
package com.seltadex.fanyu.seltadex.BookApi.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class ChapterInfo implements Serializable{

    private int ChapterId;
    private int BookId;
    /**
     * IsVip is kept as an int, not a boolean; the setter accepts any value and an unset field
     * reads 0.
     */
    private int IsVip;
    private String Content;
    private String ChapterName;
    private int MaxPageIndex;
    /**
     * Neighbouring chapter ids are primitives, so an unset id reads 0 and cannot be told apart
     * from an explicit 0.
     */
    private int PreChapterId;
    private int NextChapterId;
    /**
     * Price and RebatePrice are independent ints; nothing here relates or bounds them.
     */
    private int Price;
    private int RebatePrice;
    /**
     * The timestamp is kept as raw text and is never parsed here.
     */
    private String LastUpdateTime;
    private int HadBookmark;

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int ChapterId) {
        this.ChapterId = ChapterId;
    }

    public int getBookId() {
        return BookId;
    }

    public void setBookId(int BookId) {
        this.BookId = BookId;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int IsVip) {
        this.IsVip = IsVip;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String ChapterName) {
        this.ChapterName = ChapterName;
    }

    public int getMaxPageIndex() {
        return MaxPageIndex;
    }

    public void setMaxPageIndex(int MaxPageIndex) {
        this.MaxPageIndex = MaxPageIndex;
    }

    public int getPreChapterId() {
        return PreChapterId;
    }

    public void setPreChapterId(int PreChapterId) {
        this.PreChapterId = PreChapterId;
    }

    public int getNextChapterId() {
        return NextChapterId;
    }

    public void setNextChapterId(int NextChapterId) {
        this.NextChapterId = NextChapterId;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getRebatePrice() {
        return RebatePrice;
    }

    public void setRebatePrice(int RebatePrice) {
        this.RebatePrice = RebatePrice;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public int getHadBookmark() {
        return HadBookmark;
    }

    public void setHadBookmark(int HadBookmark) {
        this.HadBookmark = HadBookmark;
    }
}
