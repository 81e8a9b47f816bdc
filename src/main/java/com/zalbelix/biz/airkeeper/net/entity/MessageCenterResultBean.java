/*
 * Unlike CommentListBean, this page carries no total count, only pageData. Both data and pageData
 * are null when absent, so reading the list needs two null checks.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.MessageCenterBean;
import java.util.List;

/**
 * One page of the message centre.
 */
public class MessageCenterResultBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<MessageCenterBean> pageData;

        public List<MessageCenterBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<MessageCenterBean> pageData) {
            this.pageData = pageData;
        }
    }
}
