/* The stand-in server's endpoints for the web container, JS bridge, sharing and the remaining pages (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class WebEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;

    WebEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        switch (path) {
            default:
                return null;
        }
    }
}
