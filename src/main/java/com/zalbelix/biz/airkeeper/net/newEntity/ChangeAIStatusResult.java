/*
 * Carries a response with two parts: a nested result object holding a status string and a message,
 * and a boolean data flag.
 */
package com.zalbelix.biz.airkeeper.net.newEntity;

import com.zalbelix.biz.airkeeper.net.entity.HaierBaseResultBean;

public class ChangeAIStatusResult extends HaierBaseResultBean {

    /**
     * result : {"algStatus":"1"}
     * data : true
     */

    private DataEntity result;
    /**
     * Primitive boolean, so isData returns false both when the response says false and when the
     * flag was never set.
     */
    private boolean data;

    public DataEntity getResult() {
        return result;
    }

    public void setResult(DataEntity result) {
        this.result = result;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * algStatus : 1
         */

        private String algStatus;
        /**
         * Message text that sits next to the status, null unless set.
         */
        private String message;

        public String getAlgStatus() {
            return algStatus;
        }

        public void setAlgStatus(String algStatus) {
            this.algStatus = algStatus;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
