/*
 * Describes a satisfaction interaction request and the shape of its reply. Chained setters fill a
 * unique id and up to three counters (dissatisfied, notInterested and satisfied), and then the
 * object is handed to the http layer; any counter left unset stays null. Bean mirrors the reply
 * with the same counters, plus pageView and comments.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   :  查看 :page_view 投诉:dissatisfied      不感兴趣:not_interested 点赞:satisfied  评论:comments
 */
public final class InteractionInsetApi implements IRequestApi {
    @Override
    public String getApi() {
        return "shop-server/interaction/satisfaction";
    }

    /**
     * None of the request fields has a getter, so the values can only be read from the fields
     * themselves.
     */
    private String uniqueId;

    private Integer dissatisfied ;
    private Integer notInterested;
    private Integer satisfied;

    /**
     * Each setter returns this so that calls chain, e.g. new
     * InteractionInsetApi().setUniqueId(id).setSatisfied(1) leaves dissatisfied and notInterested
     * null.
     */
    public InteractionInsetApi setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
        return  this;
    }


    public InteractionInsetApi setDissatisfied(Integer dissatisfied) {
    this.dissatisfied = dissatisfied;
    return this;
    }

    public InteractionInsetApi setNotInterested(Integer notInterested) {
    this.notInterested = notInterested;
    return this;
    }

    public InteractionInsetApi setSatisfied(Integer satisfied) {
    this.satisfied = satisfied;
    return this;
}

    /**
     * Bean uses Integer rather than int, so a counter that is never set stays null and must be
     * checked before unboxing into arithmetic.
     */
    public static final class Bean {
        private Integer comments;
        private Integer dissatisfied;
        private Integer notInterested;
        private Integer pageView;
        private Integer satisfied;
        private String uniqueId;

        public  Integer getComments() {
            return comments;
        }
        public void setComments(Integer comments) {
            this.comments = comments;
        }

        public  Integer getDissatisfied() {
            return dissatisfied;
        }
        public void setDissatisfied(Integer dissatisfied) {
            this.dissatisfied = dissatisfied;
        }

        public  Integer getNotInterested() {
            return notInterested;
        }
        public void setNotInterested(Integer notInterested) {
            this.notInterested = notInterested;
        }

        public  Integer getPageView() {
            return pageView;
        }
        public void setPageView(Integer pageView) {
            this.pageView = pageView;
        }

        public  Integer getSatisfied() {
            return satisfied;
        }
        public void setSatisfied(Integer satisfied) {
            this.satisfied = satisfied;
        }

        public  String getUniqueId() {
            return uniqueId;
        }
        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
