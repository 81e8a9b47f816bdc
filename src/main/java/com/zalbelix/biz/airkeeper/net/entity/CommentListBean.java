/*
 * Gson fills data from the page response. pageData holds one page of CommentBean, and total counts
 * the comments the server reports for the whole list.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import java.util.List;

/**
 * One page of comments and the total count.
 */
public class CommentListBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Stays null when the server sends no list, because Gson leaves absent fields unset.
         */
        private List<CommentBean> pageData;
        /**
         * Stays 0 when absent, the int default.
         */
        private int total;

        public List<CommentBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<CommentBean> pageData) {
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
