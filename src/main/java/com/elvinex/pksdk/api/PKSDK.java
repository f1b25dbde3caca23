/*
 * Eager singleton whose only method forwards to PKSdkClient.signAndIssue.
 */
package com.elvinex.pksdk.api;

import android.content.Context;

import com.elvinex.pksdk.internal.PKSdkClient;

/**
 * 电子社保卡SDK入口
 */
public class PKSDK {
    private static final PKSDK instance = new PKSDK();

    public static PKSDK getInstance() {
        return instance;
    }

    // 签发：会话密钥有效时直接签发，否则先签到
    public void signAndIssue(Context context, String bizid, String userId, String realName, String userCardNo, String phone, String backUrl, DataCallBack callBack) {
        // Always passes an empty string and true after backUrl, so callers of this entry point
        // cannot vary those two arguments.
        PKSdkClient.signAndIssue(context, bizid, userId, realName, userCardNo, phone, backUrl, "", true, callBack);
    }
}
