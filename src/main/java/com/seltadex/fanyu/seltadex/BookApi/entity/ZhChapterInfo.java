/*
 * Mutable data holder for one chapter's reading payload: top-level status fields (status, msg,
 * success), the chapter text and the next chapter's id, alongside nested beans for the tome, the
 * chapter, the book and the author. The types carry no logic; each getter returns the stored value
 * or nested object directly, so edits made through a returned bean change this object. Several
 * facts appear at more than one level, such as bookId, tomeId, updateTime and the next-chapter id,
 * and nothing keeps those copies in agreement. Unlike ChapterInfo, the class does not implement
 * Serializable.
 */
package com.seltadex.fanyu.seltadex.BookApi.entity;

public class ZhChapterInfo {

    /**
     * Nested beans start null; each must be set or filled before its getter result can be
     * dereferenced.
     */
    private TomeBean tome;
    private ChapterBean chapter;
    private BookBean book;
    /**
     * status, msg and success are three separate fields; nothing derives one from another, so a
     * reader has to choose which to trust when they disagree.
     */
    private int status;
    /**
     * Kept as raw text and never parsed here; comparing or sorting times requires the caller to
     * parse it.
     */
    private String updateTime;
    private String authorUrl;
    /**
     * authorUrl is a plain String with no link in code to authorInfo.
     */
    private AuthorInfoBean authorInfo;
    /**
     * Typed as Object, so any value or null can be stored; its shape is not fixed by this class.
     */
    private Object chapterInfo;
    private String msg;
    /**
     * Primitive boolean, so an unset field reads false, the same as an explicit failure.
     */
    private boolean success;
    /**
     * The chapter text sits here at the top level; ChapterBean has no content field.
     */
    private String content;
    /**
     * Separate from ChapterBean.nxtCid: setNextChapterId(42) leaves getChapter().getNxtCid() at
     * its previous value, 0 if never set.
     */
    private int nextChapterId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored TomeBean itself, null until setTome has run.
     */
    public TomeBean getTome() {
        return tome;
    }

    public void setTome(TomeBean tome) {
        this.tome = tome;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public BookBean getBook() {
        return book;
    }

    public void setBook(BookBean book) {
        this.book = book;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public AuthorInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public Object getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(Object chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Boolean accessor uses the is-prefix, so JavaBeans tooling sees a property named success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getNextChapterId() {
        return nextChapterId;
    }

    public void setNextChapterId(int nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    /**
     * Tome-level record; its bookId, tomeId, tomeName and tomeNo duplicate fields in ChapterBean
     * with no link between them.
     */
    public static class TomeBean {

        private String createTime;
        /**
         * Unset ints such as tomeNo and level read 0, which looks the same as an explicit 0.
         */
        private int tomeNo;
        private String updateTime;
        private int level;
        /**
         * ext1 and ext2 are untyped Object slots that accept any value, including null.
         */
        private Object ext1;
        private int bookId;
        private Object ext2;
        private String tomeName;
        private int tomeId;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getTomeNo() {
            return tomeNo;
        }

        public void setTomeNo(int tomeNo) {
            this.tomeNo = tomeNo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public Object getExt1() {
            return ext1;
        }

        public void setExt1(Object ext1) {
            this.ext1 = ext1;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public Object getExt2() {
            return ext2;
        }

        public void setExt2(Object ext2) {
            this.ext2 = ext2;
        }

        public String getTomeName() {
            return tomeName;
        }

        public void setTomeName(String tomeName) {
            this.tomeName = tomeName;
        }

        public int getTomeId() {
            return tomeId;
        }

        public void setTomeId(int tomeId) {
            this.tomeId = tomeId;
        }

    }

    /**
     * Chapter metadata with links to both neighbours: preCid/nxtCid, their names and their levels
     * come in matching pre/next pairs, each set separately.
     */
    public static class ChapterBean {

        private String chapterName;
        /**
         * Neighbour ids are plain ints with no check that they differ from chapterId.
         */
        private int preCid;
        /**
         * wordNum and updateCount are stored as given, with no bound or sign check.
         */
        private int wordNum;
        /**
         * ChapterBean keeps its own updateTime and createTime Strings, separate from the top-level
         * and TomeBean copies.
         */
        private String updateTime;
        private int recommendBookId;
        private int chapterId;
        private int updateCount;
        private int tomeId;
        /**
         * price is an int with no unit or range defined here.
         */
        private int price;
        /**
         * recommendBookId and recommendNote are independent; either can be set without the other.
         */
        private String recommendNote;
        private int nxtCid;
        /**
         * ChapterBean.status is its own field, separate from the top-level status.
         */
        private int status;
        private String tomeName;
        /**
         * level appears in TomeBean, ChapterBean, BookBean and AuthorInfoBean as separate ints;
         * none is taken from another.
         */
        private int level;
        private int bookId;
        private String preChapterName;
        private String createTime;
        /**
         * Primitive boolean, so it reads false until setDelayRelease(true) is called.
         */
        private boolean delayRelease;
        /**
         * Spelled ordernum with a lower-case n, unlike orderNum in ZhChapter's entries; the
         * accessors follow it as getOrdernum/setOrdernum, so any mapping by property name must use
         * this exact spelling.
         */
        private int ordernum;
        private String nextChapterName;
        /**
         * preChapterLevel and nextChapterLevel are plain ints, independent of this chapter's own
         * level.
         */
        private int preChapterLevel;
        private int nextChapterLevel;
        /**
         * tomeNo duplicates TomeBean.tomeNo; the two are not kept in step.
         */
        private int tomeNo;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public int getPreCid() {
            return preCid;
        }

        public void setPreCid(int preCid) {
            this.preCid = preCid;
        }

        public int getWordNum() {
            return wordNum;
        }

        public void setWordNum(int wordNum) {
            this.wordNum = wordNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getRecommendBookId() {
            return recommendBookId;
        }

        public void setRecommendBookId(int recommendBookId) {
            this.recommendBookId = recommendBookId;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public int getUpdateCount() {
            return updateCount;
        }

        public void setUpdateCount(int updateCount) {
            this.updateCount = updateCount;
        }

        public int getTomeId() {
            return tomeId;
        }

        public void setTomeId(int tomeId) {
            this.tomeId = tomeId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getRecommendNote() {
            return recommendNote;
        }

        public void setRecommendNote(String recommendNote) {
            this.recommendNote = recommendNote;
        }

        public int getNxtCid() {
            return nxtCid;
        }

        public void setNxtCid(int nxtCid) {
            this.nxtCid = nxtCid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTomeName() {
            return tomeName;
        }

        public void setTomeName(String tomeName) {
            this.tomeName = tomeName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getPreChapterName() {
            return preChapterName;
        }

        public void setPreChapterName(String preChapterName) {
            this.preChapterName = preChapterName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isDelayRelease() {
            return delayRelease;
        }

        public void setDelayRelease(boolean delayRelease) {
            this.delayRelease = delayRelease;
        }

        public int getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        public String getNextChapterName() {
            return nextChapterName;
        }

        public void setNextChapterName(String nextChapterName) {
            this.nextChapterName = nextChapterName;
        }

        public int getPreChapterLevel() {
            return preChapterLevel;
        }

        public void setPreChapterLevel(int preChapterLevel) {
            this.preChapterLevel = preChapterLevel;
        }

        public int getNextChapterLevel() {
            return nextChapterLevel;
        }

        public void setNextChapterLevel(int nextChapterLevel) {
            this.nextChapterLevel = nextChapterLevel;
        }

        public int getTomeNo() {
            return tomeNo;
        }

        public void setTomeNo(int tomeNo) {
            this.tomeNo = tomeNo;
        }
    }

    /**
     * Book-level record of descriptive, category, author and status fields, each stored as given
     * with no validation or derived value.
     */
    public static class BookBean {

        private String createTime;
        /**
         * startChapterId has no link in code to ChapterBean.chapterId or any neighbour id.
         */
        private int startChapterId;
        private int firstRelease;
        private String description;
        /**
         * actor, ext1 and ext2 are loosely typed Object fields that may hold any value or null.
         */
        private Object actor;
        private String keyword;
        /**
         * Kept as a plain String; nothing checks that it is a well-formed URL.
         */
        private String coverUrl;
        private Object ext2;
        private int level;
        /**
         * serialStatus, consumeType, payType and similar ints have no named constants or range
         * checks here; unset ones read 0.
         */
        private int serialStatus;
        /**
         * cateName/cateId and catePname/catePid are two name-and-id pairs kept independently;
         * nothing checks that a name matches its id.
         */
        private String cateName;
        /**
         * totalWord is not computed from any ChapterBean.wordNum; it is stored as given.
         */
        private int totalWord;
        private int consumeType;
        private int cateId;
        /**
         * This pseudonym and the one in AuthorInfoBean are separate copies.
         */
        private String pseudonym;
        private String name;
        private Object ext1;
        /**
         * isfemale is an int, not a boolean; any integer is stored as given.
         */
        private int isfemale;
        private int zhAuth;
        private String firstLetter;
        /**
         * cpName and cpId form another name/id pair stored independently.
         */
        private String cpName;
        private int authorId;
        /**
         * Primitive boolean read through isPublish(), false until set.
         */
        private boolean publish;
        /**
         * bookId is held again in TomeBean and ChapterBean; nothing verifies the copies match.
         */
        private int bookId;
        /**
         * assessorId is also present in AuthorInfoBean; the two are separate fields.
         */
        private int assessorId;
        /**
         * auditingTime, lastTime, updateTime and createTime are unparsed Strings, so their format
         * is whatever was stored.
         */
        private String auditingTime;
        private int authorization;
        /**
         * catalogColumns is stored as given with no lower bound; zero or negative values are
         * accepted.
         */
        private int catalogColumns;
        private int catePid;
        private String catePname;
        private int cpId;
        private String dbName;
        private String lastTime;
        private int payType;
        private int status;
        private String updateTime;
        /**
         * xmAuth and zhAuth are separate ints with no link between them.
         */
        private int xmAuth;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStartChapterId() {
            return startChapterId;
        }

        public void setStartChapterId(int startChapterId) {
            this.startChapterId = startChapterId;
        }

        public int getFirstRelease() {
            return firstRelease;
        }

        public void setFirstRelease(int firstRelease) {
            this.firstRelease = firstRelease;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getActor() {
            return actor;
        }

        public void setActor(Object actor) {
            this.actor = actor;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public Object getExt2() {
            return ext2;
        }

        public void setExt2(Object ext2) {
            this.ext2 = ext2;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getSerialStatus() {
            return serialStatus;
        }

        public void setSerialStatus(int serialStatus) {
            this.serialStatus = serialStatus;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public int getTotalWord() {
            return totalWord;
        }

        public void setTotalWord(int totalWord) {
            this.totalWord = totalWord;
        }

        public int getConsumeType() {
            return consumeType;
        }

        public void setConsumeType(int consumeType) {
            this.consumeType = consumeType;
        }

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public String getPseudonym() {
            return pseudonym;
        }

        public void setPseudonym(String pseudonym) {
            this.pseudonym = pseudonym;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getExt1() {
            return ext1;
        }

        public void setExt1(Object ext1) {
            this.ext1 = ext1;
        }

        public int getIsfemale() {
            return isfemale;
        }

        public void setIsfemale(int isfemale) {
            this.isfemale = isfemale;
        }

        public int getZhAuth() {
            return zhAuth;
        }

        public void setZhAuth(int zhAuth) {
            this.zhAuth = zhAuth;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getCpName() {
            return cpName;
        }

        public void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public boolean isPublish() {
            return publish;
        }

        public void setPublish(boolean publish) {
            this.publish = publish;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getAssessorId() {
            return assessorId;
        }

        public void setAssessorId(int assessorId) {
            this.assessorId = assessorId;
        }

        public String getAuditingTime() {
            return auditingTime;
        }

        public void setAuditingTime(String auditingTime) {
            this.auditingTime = auditingTime;
        }

        public int getAuthorization() {
            return authorization;
        }

        public void setAuthorization(int authorization) {
            this.authorization = authorization;
        }

        public int getCatalogColumns() {
            return catalogColumns;
        }

        public void setCatalogColumns(int catalogColumns) {
            this.catalogColumns = catalogColumns;
        }

        public int getCatePid() {
            return catePid;
        }

        public void setCatePid(int catePid) {
            this.catePid = catePid;
        }

        public String getCatePname() {
            return catePname;
        }

        public void setCatePname(String catePname) {
            this.catePname = catePname;
        }

        public int getCpId() {
            return cpId;
        }

        public void setCpId(int cpId) {
            this.cpId = cpId;
        }

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getXmAuth() {
            return xmAuth;
        }

        public void setXmAuth(int xmAuth) {
            this.xmAuth = xmAuth;
        }
    }

    /**
     * Author profile: identifiers, display names, counters and account state, all plain fields
     * with no checks.
     */
    public static class AuthorInfoBean {

        /**
         * createTime and auditingTime are raw Strings, as elsewhere in this class.
         */
        private String createTime;
        private Object ext1;
        /**
         * pseudonym and disPseudonym are separate Strings; neither is derived from the other.
         */
        private String pseudonym;
        /**
         * favorites is a plain int with no lower bound; an unset value reads 0.
         */
        private int favorites;
        private Object ext2;
        private int assessorId;
        /**
         * Typed as Object, so it holds any value or null; the getter returns it unchanged.
         */
        private Object password;
        private String auditingTime;
        /**
         * A fourth status int, independent of the top-level, chapter and book ones.
         */
        private int status;
        /**
         * Primitive boolean, false until setAccountEnabled(true); an unset value looks the same as
         * an explicit false.
         */
        private boolean accountEnabled;
        private String disPseudonym;
        /**
         * userId here is separate from BookBean.authorId; nothing checks that they agree.
         */
        private int userId;
        private int level;
        /**
         * userName is an Object, unlike the String pseudonyms, so check its type before treating
         * it as text.
         */
        private Object userName;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Object getExt1() {
            return ext1;
        }

        public void setExt1(Object ext1) {
            this.ext1 = ext1;
        }

        public String getPseudonym() {
            return pseudonym;
        }

        public void setPseudonym(String pseudonym) {
            this.pseudonym = pseudonym;
        }

        public int getFavorites() {
            return favorites;
        }

        public void setFavorites(int favorites) {
            this.favorites = favorites;
        }

        public Object getExt2() {
            return ext2;
        }

        public void setExt2(Object ext2) {
            this.ext2 = ext2;
        }

        public int getAssessorId() {
            return assessorId;
        }

        public void setAssessorId(int assessorId) {
            this.assessorId = assessorId;
        }

        public Object getPassword() {
            return password;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public String getAuditingTime() {
            return auditingTime;
        }

        public void setAuditingTime(String auditingTime) {
            this.auditingTime = auditingTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isAccountEnabled() {
            return accountEnabled;
        }

        public void setAccountEnabled(boolean accountEnabled) {
            this.accountEnabled = accountEnabled;
        }

        public String getDisPseudonym() {
            return disPseudonym;
        }

        public void setDisPseudonym(String disPseudonym) {
            this.disPseudonym = disPseudonym;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public Object getUserName() {
            return userName;
        }

        /**
         * Stores the reference as given, with no copying or type check.
         */
        public void setUserName(Object userName) {
            this.userName = userName;
        }
    }
}
