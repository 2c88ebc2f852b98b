/*
 * Request for the user's browsing history, filtered by businessType, plus the row types a caller
 * uses to show it. HeaderBean and BodyBean share the empty Bean base so date headers and entries
 * can sit in one list. Bean2 instead pairs a date with an entry already converted to a type the
 * caller chooses.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;
import org.json.JSONObject;

/**
 * @description: 我的浏览记录（按业务类型，按日期分组）
 */
public final class MeHistoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/browse-histories";
    }

    /**
     * Sent as a plain string; an unset value stays null.
     */
    private String businessType;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * A row of the history list: a date header or one browsed entry.
     */
    public static class Bean {
    }

    /**
     * Date label row; the date is kept as text and never parsed here.
     */
    public static class HeaderBean extends Bean {
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    public static class BodyBean extends Bean {
        private String businessType;
        private String requirementType;
        /**
         * Kept as a raw org.json JSONObject; no class here converts it, so readers pick its keys
         * out themselves.
         */
        private JSONObject history;

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getRequirementType() {
            return requirementType;
        }

        public void setRequirementType(String requirementType) {
            this.requirementType = requirementType;
        }

        public JSONObject getHistory() {
            return history;
        }

        public void setHistory(JSONObject history) {
            this.history = history;
        }
    }

    /**
     * One entry with the browsed item parsed into the caller's type.
     */
    public static class Bean2<T> {
        /**
         * Bean2 does not extend Bean, so these objects cannot share a List<Bean> with the header
         * and body rows.
         */
        private String date;
        private T history;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public T getHistory() {
            return history;
        }

        public void setHistory(T history) {
            this.history = history;
        }
    }
}
