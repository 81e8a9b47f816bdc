/*
 * Wraps a response whose payload splits SpaceRelationInfo entries into two separate lists, one for
 * home and one for company.
 */
package com.zalbelix.biz.airkeeper.net.entity;

import com.zalbelix.biz.airkeeper.pojo.SpaceRelationInfo;

import java.util.List;

public class SpaceRelationResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both lists are stored and returned by reference without copying. Either one stays null
     * rather than empty when never set, so check it before iterating.
     */
    public static class DataBean {
        private List<SpaceRelationInfo> homeList;
        private List<SpaceRelationInfo> companyList;

        public List<SpaceRelationInfo> getHomeList() {
            return homeList;
        }

        public void setHomeList(List<SpaceRelationInfo> homeList) {
            this.homeList = homeList;
        }

        public List<SpaceRelationInfo> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<SpaceRelationInfo> companyList) {
            this.companyList = companyList;
        }
    }
}
