/*
 * Two-part envelope for a paged chapter catalogue: a ChapterlistBean with paging numbers and the
 * chapter entries, plus an AjaxResultBean carrying a code and a message. All types are plain
 * mutable beans with no logic. Getters hand back the stored lists and beans themselves, not
 * copies, and nothing checks that the counts and the list agree.
 */
package com.seltadex.fanyu.seltadex.BookApi.entity;

import java.util.List;

public class ZhChapter {

    /**
     * Null until set; check it before reading the list inside.
     */
    private ChapterlistBean chapterlist;
    private AjaxResultBean ajaxResult;

    public ChapterlistBean getChapterlist() {
        return chapterlist;
    }

    public void setChapterlist(ChapterlistBean chapterlist) {
        this.chapterlist = chapterlist;
    }

    public AjaxResultBean getAjaxResult() {
        return ajaxResult;
    }

    public void setAjaxResult(AjaxResultBean ajaxResult) {
        this.ajaxResult = ajaxResult;
    }

    /**
     * pageSize, chapterCount and pageNum are plain ints stored as given; for example, chapterCount
     * 120 with pageSize 50 still lets chapters hold any number of entries.
     */
    public static class ChapterlistBean {

        private int pageSize;
        private int chapterCount;
        /**
         * Typed as Object, so it holds whatever value it was given, including null; check its
         * runtime type before use.
         */
        private Object currentChapterIndex;
        /**
         * Kept as an int with no range check; an unset value reads 0.
         */
        private int asc;
        private int pageNum;
        /**
         * The returned List is the stored one, so changes made through getChapters() alter this
         * bean.
         */
        private List<ChaptersBean> chapters;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getChapterCount() {
            return chapterCount;
        }

        public void setChapterCount(int chapterCount) {
            this.chapterCount = chapterCount;
        }

        public Object getCurrentChapterIndex() {
            return currentChapterIndex;
        }

        public void setCurrentChapterIndex(Object currentChapterIndex) {
            this.currentChapterIndex = currentChapterIndex;
        }

        public int getAsc() {
            return asc;
        }

        public void setAsc(int asc) {
            this.asc = asc;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public void setChapters(List<ChaptersBean> chapters) {
            this.chapters = chapters;
        }

        /**
         * One catalogue entry: ordering number, name, level and ids, with tomeName loosely typed.
         */
        public static class ChaptersBean {

            private int orderNum;
            private String chapterName;
            private int level;
            private int chapterId;
            private int tomeId;
            /**
             * Object rather than String, so a non-text value can be stored; cast only after
             * checking its type.
             */
            private Object tomeName;

            public Object getTomeName() {
                return tomeName;
            }

            public void setTomeName(Object tomeName) {
                this.tomeName = tomeName;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getChapterId() {
                return chapterId;
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }

            public int getTomeId() {
                return tomeId;
            }

            public void setTomeId(int tomeId) {
                this.tomeId = tomeId;
            }

        }
    }

    /**
     * Status pair for the response; code defaults to 0 and message to null when never set.
     */
    public static class AjaxResultBean {

        private String message;
        private int code;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
