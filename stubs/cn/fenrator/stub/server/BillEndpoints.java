/* The stand-in server's endpoints for utility accounts, bills, family groups, search and service catalogues (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class BillEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;

    BillEndpoints(StandInServer server) {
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
