/* The stand-in server's endpoints for real-name authentication and face log-in (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class AuthEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;

    AuthEndpoints(StandInServer server) {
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
