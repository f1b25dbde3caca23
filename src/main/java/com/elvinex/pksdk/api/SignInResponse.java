/*
 * Holder for a sign-in reply: a code and a message, plus a nested respcontent with three string
 * fields, aespass, passtime and checkphoneflag, each null until set.
 */
package com.elvinex.pksdk.api;

public class SignInResponse {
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
        private String aespass;
        /**
         * Held as a String, so any comparison of times must parse it first.
         */
        private String passtime;
        private String checkphoneflag;

        public String getAespass() {
            return aespass;
        }

        public void setAespass(String aespass) {
            this.aespass = aespass;
        }

        public String getPasstime() {
            return passtime;
        }

        public void setPasstime(String passtime) {
            this.passtime = passtime;
        }

        public String getCheckphoneflag() {
            return checkphoneflag;
        }

        public void setCheckphoneflag(String checkphoneflag) {
            this.checkphoneflag = checkphoneflag;
        }
    }
}
