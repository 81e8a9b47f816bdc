/*
 * Gson fills data from the score response. A missing data object leaves it null, while missing
 * fields inside it fall back to 0 and false.
 */
package com.zalbelix.biz.airkeeper.net.entity;

/**
 * Average score of an indoor unit and whether the user may still score it.
 */
public class InnerMacScoreBean extends HaierBaseResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A float, so averages such as 4.5 are kept. It is also 0 when the field is missing.
         */
        private float totalScore;
        private boolean canScore;

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        /**
         * False when the field is absent.
         */
        public boolean isCanScore() {
            return canScore;
        }

        public void setCanScore(boolean canScore) {
            this.canScore = canScore;
        }
    }
}
