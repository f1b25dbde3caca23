/* The stand-in server's endpoints for log-in, register, passwords, account settings and the user centre (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class UserEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;

    UserEndpoints(StandInServer server) {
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
