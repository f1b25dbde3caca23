/* The stand-in server's endpoints for the message feed, organisation messages and following (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class MessageEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;
    /** phone -> the user's messages, newest first, taken from the facts on the first ask */
    private final Map<String, JSONArray> messages = new ConcurrentHashMap<>();
    /** phone -> ids of the platforms the user follows */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    MessageEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        switch (path) {
            case "servicePlatform/getPageMessage":
                return phone == null ? null : page(phone, body.getIntValue("pageIndex"), body.getIntValue("pageSize"));
            case "servicePlatform/follow":
            case "servicePlatform/unfollow":
                return follow(phone, body.getString("platformId"), path.endsWith("/follow"));
            default:
                return null;
        }
    }

    /** One page of the user's messages (kept newest first); times are set from now (sendTime back, orderClosedTime ahead). */
    private JSONObject page(String phone, int pageIndex, int pageSize) {
        JSONArray list = messages.computeIfAbsent(phone, p -> {
            JSONArray kept = new JSONArray();
            JSONArray facts = server.facts.getJSONObject("userMessages").getJSONArray(p);
            long now = System.currentTimeMillis();
            for (int i = 0; facts != null && i < facts.size(); i++) {
                JSONObject message = (JSONObject) facts.getJSONObject(i).clone();
                message.put("sendTime", now - message.getLongValue("minutesAgo") * 60000L);
                if (message.containsKey("closesInMinutes")) {
                    message.put("orderClosedTime", now + message.getLongValue("closesInMinutes") * 60000L);
                }
                message.remove("minutesAgo");
                message.remove("closesInMinutes");
                kept.add(message);
            }
            return kept;
        });
        int size = Math.max(1, pageSize);
        JSONArray page = new JSONArray();
        // page 1 holds the newest messages; each page lists oldest first, as the feed shows them above the newer pages
        for (int i = Math.max(0, pageIndex - 1) * size; i < list.size() && page.size() < size; i++) page.add(0, list.get(i));
        JSONObject data = new JSONObject();
        data.put("messageList", page);
        data.put("total", list.size());
        return StandInServer.result(200, "success", data);
    }

    private JSONObject follow(String phone, String platformId, boolean follow) {
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        if (platformId == null || platformId.isEmpty()) return StandInServer.result(400, "缺少平台标识", null);
        Set<String> followed = follows.computeIfAbsent(phone, p -> new HashSet<>());
        if (follow) followed.add(platformId);
        else followed.remove(platformId);
        return StandInServer.result(200, follow ? "关注成功" : "已取消关注", null);
    }
}
