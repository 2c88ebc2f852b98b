/*
 * Fetches the satisfaction counts for one item, named by uniqueId, together with the records
 * behind them. The request carries only uniqueId, set through a chaining setter, and the path is
 * fixed. The reply Bean gives three totals, for satisfied, dissatisfied and not interested, plus a
 * list of RecordsBean. Each record names its clickType, repeats the three counts and points to its
 * creator through a CreatedByBean that holds only an id.
 */
package com.zalrevex.watchshop.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * @description: 查询点赞、踩、无感的统计和记录
 */
public final class InteractionListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "shop-server/interaction/satisfaction";
    }

    /**
     * The only request field, so which item is queried comes entirely from this value.
     */
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Returns this so the request can be built in one chained expression.
     */
    public InteractionListApi setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public static class Bean {
        /**
         * Boxed totals that may each be null; an expression like satisfied + dissatisfied unboxes
         * both and throws NullPointerException if either is missing.
         */
        private Integer satisfied;
        private Integer dissatisfied;
        private Integer notInterested;
        /**
         * The records behind the totals; null if the reply omits the list.
         */
        private List<RecordsBean> records;

        public Integer getSatisfied() {
            return satisfied;
        }

        public void setSatisfied(Integer satisfied) {
            this.satisfied = satisfied;
        }

        public Integer getDissatisfied() {
            return dissatisfied;
        }

        public void setDissatisfied(Integer dissatisfied) {
            this.dissatisfied = dissatisfied;
        }

        public Integer getNotInterested() {
            return notInterested;
        }

        public void setNotInterested(Integer notInterested) {
            this.notInterested = notInterested;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {
            /**
             * Kept as a String as sent, not an enum, so any value the server adds still fits the
             * field.
             */
            private String clickType;
            /**
             * Each record repeats the three counts, boxed and nullable like the totals.
             */
            private Integer satisfied;
            private Integer dissatisfied;
            private Integer notInterested;
            /**
             * A nested object rather than a bare id, so the creator's id needs
             * getCreatedBy().getId(), which throws if createdBy is null.
             */
            private CreatedByBean createdBy;

            public String getClickType() {
                return clickType;
            }

            public void setClickType(String clickType) {
                this.clickType = clickType;
            }

            public Integer getSatisfied() {
                return satisfied;
            }

            public void setSatisfied(Integer satisfied) {
                this.satisfied = satisfied;
            }

            public Integer getDissatisfied() {
                return dissatisfied;
            }

            public void setDissatisfied(Integer dissatisfied) {
                this.dissatisfied = dissatisfied;
            }

            public Integer getNotInterested() {
                return notInterested;
            }

            public void setNotInterested(Integer notInterested) {
                this.notInterested = notInterested;
            }

            public CreatedByBean getCreatedBy() {
                return createdBy;
            }

            public void setCreatedBy(CreatedByBean createdBy) {
                this.createdBy = createdBy;
            }

            public static class CreatedByBean {
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

            }
        }
    }
}
