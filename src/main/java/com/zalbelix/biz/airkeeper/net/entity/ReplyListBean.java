/*
 * Adds to the base result a data object with a page of ReplyBean entries and an int total.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import java.util.List;

/**
 * One page of replies to a comment and the total count.
 */
public class ReplyListBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ReplyBean> pageData;
        /**
         * Separate from pageData.size(): a page of 10 replies may carry total 35, nothing keeps
         * the two in step, and it reads 0 when unset.
         */
        private int total;

        public List<ReplyBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<ReplyBean> pageData) {
            this.pageData = pageData;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
