/* The stand-in server's endpoints for top-ups, fuel cards, traffic fines, TV packages, bottled gas and water (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class OrderEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;

    OrderEndpoints(StandInServer server) {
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
