/* The stand-in server's endpoints for the web container, JS bridge, sharing and the remaining pages (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WebEndpoints implements StandInServer.Endpoints {

    /** ad plan id -> the clicks reported on its ads */
    private static final Map<String, AtomicInteger> adClicks = new ConcurrentHashMap<>();
    private final StandInServer server;
    /** Shares and signatures reported. */
    final JSONArray shares = new JSONArray();
    private final AtomicInteger signatures = new AtomicInteger();

    WebEndpoints(StandInServer server) {
        this.server = server;
    }

    /** The clicks reported on the ad plan's ads so far. */
    public static int adClicks(String adPlanId) {
        AtomicInteger clicks = adClicks.get(adPlanId);
        return clicks == null ? 0 : clicks.get();
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        JSONObject web = server.facts.getJSONObject("web");
        switch (path) {
            case "appConfigService/api/appShareInfo":
                return shareApp(web.getJSONObject("shareApp"), body.getString("districtCode"));
            case "userEventAnalysisService/shareInfo/save":
                return saveShare(phone, body);
            case "advertisements/getAdInfo":
                return ads(web.getJSONArray("ads"), body.getString("placeId"));
            case "advertisements/getPopupAdList":
                return StandInServer.result(200, "success", web.getJSONArray("popups"));
            case "advertisements/adClick":
                return adClick(body.getString("adPlanId"));
            case "electronicSignature/api/saveSignatureRecord":
                return saveSignature(web.getString("signatureFileBase"), phone, body);
            default:
                return null;
        }
    }

    /** The share text with {city}, {district} and {districtCode} of the user's district (the first one when unknown). */
    private JSONObject shareApp(JSONObject template, String districtCode) {
        JSONObject city = null;
        JSONObject district = null;
        for (Object c : server.facts.getJSONArray("cities")) {
            for (Object d : ((JSONObject) c).getJSONArray("districts")) {
                if (district == null || ((JSONObject) d).getString("areaCode").equals(districtCode)) {
                    city = (JSONObject) c;
                    district = (JSONObject) d;
                }
            }
        }
        String text = template.toJSONString().replace("{city}", city.getString("simpleCityName"))
                .replace("{district}", district.getString("simpleName")).replace("{districtCode}", district.getString("areaCode"));
        return StandInServer.result(200, "success", JSON.parseObject(text));
    }

    private static JSONObject bean(JSONObject reply, boolean success) {
        reply.put("success", success);
        return reply;
    }

    private JSONObject saveShare(String phone, JSONObject share) {
        if (share.getString("linkUrl") == null) return StandInServer.result(400, "缺少分享链接", null);
        JSONObject record = (JSONObject) share.clone();
        record.put("phone", phone);
        synchronized (shares) {
            shares.add(record);
            record.put("id", shares.size());
        }
        return StandInServer.result(200, "success", record);
    }

    private JSONObject ads(JSONArray all, String placeId) {
        JSONArray list = new JSONArray();
        for (Object ad : all) {
            if (((JSONObject) ad).getString("placeId").equals(placeId)) list.add(ad);
        }
        return StandInServer.result(200, "success", list);
    }

    private JSONObject adClick(String adPlanId) {
        if (adPlanId == null) return StandInServer.result(400, "缺少广告计划", null);
        int count = adClicks.computeIfAbsent(adPlanId, k -> new AtomicInteger()).incrementAndGet();
        return StandInServer.result(200, "success", count);
    }

    /** A multipart upload of the signature picture and its remark: the record gets the next id and a file address under it. */
    private JSONObject saveSignature(String fileBase, String phone, JSONObject form) {
        if (phone == null) return bean(StandInServer.result(403, "请先登录", null), false);
        if (!StandInServer.isImage(form.getBytes("file"))) return bean(StandInServer.result(400, "请上传签名图片", null), false);
        String id = String.valueOf(signatures.incrementAndGet());
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        record.put("fileUrl", fileBase + id + ".png");
        record.put("remark", form.getString("remark") == null ? "" : form.getString("remark"));
        return bean(StandInServer.result(200, "success", record), true);
    }
}
