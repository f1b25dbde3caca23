/*
 * Holder for a sign-and-issue reply: a code and a message at the top level, plus a nested
 * respcontent with the binding status, the binding type and a return URL, all as strings. Every
 * field starts null.
 */
package com.elvinex.pksdk.api;

public class SignAndIssueResponse {
    private String code;
    private String message;
    /**
     * Null until set, so check it before reading the nested fields.
     */
    private RespcontentBean respcontent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RespcontentBean getRespcontent() {
        return respcontent;
    }

    public void setRespcontent(RespcontentBean respcontent) {
        this.respcontent = respcontent;
    }

    public static class RespcontentBean {
        /**
         * The snake_case names carry over to the accessors, for example getBind_status.
         */
        private String bind_status;
        private String bind_type;
        private String return_url;

        public String getBind_status() {
            return bind_status;
        }

        public void setBind_status(String bind_status) {
            this.bind_status = bind_status;
        }

        public String getBind_type() {
            return bind_type;
        }

        public void setBind_type(String bind_type) {
            this.bind_type = bind_type;
        }

        public String getReturn_url() {
            return return_url;
        }

        public void setReturn_url(String return_url) {
            this.return_url = return_url;
        }
    }
}
