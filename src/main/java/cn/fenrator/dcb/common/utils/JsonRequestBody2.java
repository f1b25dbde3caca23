/*
 * Wraps a fastjson object as an OkHttp request body, serialising it to a JSON string sent as UTF-8
 * application/json.
 */
package cn.fenrator.dcb.common.utils;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBody2 {
    /**
     * POST请求体 JSON 类型
     * */
    public static RequestBody create(JSONObject object){
        String json = object.toJSONString();
        return RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),json);
    }
}
