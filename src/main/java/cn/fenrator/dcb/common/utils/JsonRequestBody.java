/*
 * Wraps a fastjson object as an OkHttp request body: the object's JSON string, sent with the UTF-8
 * JSON media type.
 */
package cn.fenrator.dcb.common.utils;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBody {
    public static RequestBody jsonBody(JSONObject params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
    }
}
