/* The stand-in server's endpoints for top-ups, fuel cards, traffic fines, TV packages, bottled gas and water (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class OrderEndpoints implements StandInServer.Endpoints {

    private static final Map<StandInServer, OrderEndpoints> PARTS = new ConcurrentHashMap<>();

    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** user -> gas addresses, water addresses, gas orders, water orders, saved fuel cards, TV accounts */
    private final Map<String, List<JSONObject>> gasAddresses = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> waterAddresses = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> gasOrders = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> waterOrders = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> fuelCards = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> tvAccounts = new ConcurrentHashMap<>();
    /** goods code -> stock left */
    private final Map<String, Integer> stock = new ConcurrentHashMap<>();

    OrderEndpoints(StandInServer server) {
        this.server = server;
        PARTS.put(server, this);
    }

    /** The facts under "orders"; read on use, as the server builds its parts before it reads its facts. */
    private JSONObject facts() {
        return server.facts.getJSONObject("orders");
    }

    /**
     * An order the payment step accepted (its submitOrder parameters): gas (08) and water (11) orders
     * join the user's order list and take their goods from stock; a fuel card (12) is kept among the
     * user's cards. Returns the order number, or null.
     */
    public static String placeOrder(StandInServer server, String phone, Map<String, String> order) {
        return PARTS.get(server).place(phone, order);
    }

    /** An order the pay screen created (its createWithDiscount body) and the user paid: placed as placeOrder does. */
    static String placePaid(StandInServer server, String phone, JSONObject body) {
        OrderEndpoints part = PARTS.get(server);
        Map<String, String> order = new HashMap<>();
        for (String key : body.keySet()) order.put(key, body.getString(key));
        order.put("rechargeType", body.getString("type"));
        // gas sends its goods as [{goodsCode, count}], water as [{goodsId, goodsCount}]
        JSONArray goods = body.containsKey("goods") ? JSON.parseArray(body.getString("goods")) : new JSONArray();
        JSONArray selected = new JSONArray();
        for (Object g : goods) {
            JSONObject item = (JSONObject) g;
            boolean gas = item.containsKey("goodsCode");
            JSONObject known = gas ? find(part.facts().getJSONArray("gasGoods"), "goodsCode", item.getString("goodsCode"))
                    : find(part.facts().getJSONArray("waterGoods"), "id", item.getString("goodsId"));
            if (known != null) selected.add(((JSONObject) known.clone()).fluentPut("goodsnum", item.getIntValue(gas ? "count" : "goodsCount")));
        }
        order.put("selectedGoods", selected.toJSONString());
        return part.place(phone, order);
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        if (path.startsWith("tvproduct/prubctv/search/")) {
            String[] parts = path.split("/");
            return tvSearch(parts[3], parts.length > 4 ? parts[4] : "00");
        }
        switch (path) {
            case "trafficFine/app/api":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("traffic", facts().getJSONArray("trafficMenu")));
            case "trafficFine/query":
                return trafficFine(body.getString("decisionNo"));
            case "trafficFine/ticketScan":
                return ticketScan(body.getBytes("file"));
            case "tvproduct/prubctv/preorder":
                return tvPreorder(phone, body);
            case "account/list":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("accounts", list(tvAccounts, phone)));
            case "telephone/priceList":
                return phonePrices(body.getString("mobileNo"), "phonePrices");
            case "teleflow/priceList":
                return phonePrices(body.getString("mobileNo"), "flowPrices");
            case "oilOnline/priceList":
                return fuelPrices(body);
            case "oilOnline/historyList":
                return fuelCards(phone);
            case "oilOnline/delHistory":
                return remove(fuelCards, phone, "gasolineCardId", body.getString("gasolineCardId"));
            case "gasbottle/availableGoods":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("goodses", inStock("gasGoods", "goodsCode")));
            case "gasbottle/availableCities":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("cities", facts().getJSONArray("gasCities")));
            case "gasbottle/address/availableAddresses":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("addresses", list(gasAddresses, userOr(query.get("userId"), phone))));
            case "gasbottle/address/addAddress":
                return saveGasAddress(userOr(body.getString("userId"), phone), body, null);
            case "gasbottle/address/updateAddress":
                return saveGasAddress(userOr(body.getString("userId"), phone), body, body.getString("id"));
            case "gasbottle/address/deleteAddress":
                return removeAny(gasAddresses, "addressId", body.getString("addressId"));
            case "gasbottle/getOrders":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("orders", list(gasOrders, userOr(query.get("userId"), phone))));
            case "tzs/queryGoods":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("goodsList", inStock("waterGoods", "id")));
            case "tzs/queryArea":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("areaList", facts().getJSONArray("waterAreas")));
            case "tzs/queryAddress":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("userAddress", list(waterAddresses, phone)));
            case "tzs/addAddress":
                return saveWaterAddress(phone, body, null);
            case "tzs/updateAddress":
                return saveWaterAddress(phone, body, body.getString("addressId"));
            case "tzs/removeAddress":
                return remove(waterAddresses, phone, "addressId", body.getString("addressId"));
            case "tzs/queryOrderList":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("orderInfoList", list(waterOrders, phone)));
            case "tzs/queryOrder":
                return waterOrder(phone, body.getString("orderNo"));
            default:
                return null;
        }
    }

    // ----------------------------------- traffic fines and TV -----------------------------------

    /** Reads the decision number from the barcode on the uploaded ticket strip. */
    private static JSONObject ticketScan(byte[] image) {
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(image));
            int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)));
            String number = new MultiFormatReader().decode(bitmap, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            return StandInServer.result(200, "success", new JSONObject().fluentPut("ticketNumber", number));
        } catch (Exception e) {
            return StandInServer.result(400, "未识别到处罚决定书号", null);
        }
    }

    private JSONObject trafficFine(String decisionNo) {
        if (decisionNo == null || decisionNo.length() != 16) return StandInServer.result(400, "处罚决定书号格式有误", null);
        JSONObject fine = find(facts().getJSONArray("fines"), "decisionNo", decisionNo);
        if (fine == null) return StandInServer.result(404, "未查询到该处罚决定书", null);
        JSONArray details = new JSONArray();
        String[][] rows = {{"处罚决定书号", "decisionNo"}, {"当事人", "consName"}, {"车牌号", "plate"}, {"违法时间", "date"},
                {"违法地点", "place"}, {"违法行为", "reason"}, {"罚款金额", "amt"}};
        for (String[] row : rows) {
            details.add(new JSONArray().fluentAdd(new JSONObject().fluentPut("key", row[0]).fluentPut("value", fine.getString(row[1]))));
        }
        String queryTranNo = "T" + System.currentTimeMillis();
        JSONObject data = new JSONObject();
        data.put("decisionNo", decisionNo);
        data.put("consNo", decisionNo);
        data.put("consName", fine.getString("consName"));
        data.put("penaltyAmt", fine.getString("amt"));
        data.put("queryTranNo", queryTranNo);
        data.put("recordDetails", details);
        data.put("preOrderParams", new JSONObject().fluentPut("amt", fine.getString("amt")).fluentPut("queryTranNo", queryTranNo).fluentPut("consNo", decisionNo));
        return StandInServer.result(200, "success", data);
    }

    /** The region's packages ("00"), or the one package whose id is given, under code/msg/data. */
    private JSONObject tvSearch(String areaId, String productId) {
        JSONArray groups = facts().getJSONObject("tvGroups").getJSONArray(areaId);
        JSONArray found = new JSONArray();
        for (Object g : groups == null ? new JSONArray() : groups) {
            JSONObject group = (JSONObject) g;
            JSONArray products = new JSONArray();
            for (Object p : group.getJSONArray("groupDetailList")) {
                if ("00".equals(productId) || productId.equals(((JSONObject) p).getString("id"))) products.add(p);
            }
            if (!products.isEmpty()) found.add(new JSONObject().fluentPut("groupName", group.getString("groupName")).fluentPut("groupDetailList", products));
        }
        return tvResult(found.isEmpty() ? 404 : 200, found.isEmpty() ? "该地区暂无套餐" : "success",
                new JSONObject().fluentPut("groupCount", found.size()).fluentPut("groupList", found));
    }

    /** cityNo = region code + package id; the card number is kept among the user's TV accounts. */
    private JSONObject tvPreorder(String phone, JSONObject body) {
        String cityNo = body.getString("cityNo");
        String coverNo = body.getString("coverNo");
        if (coverNo == null || coverNo.length() <= 5) return tvResult(400, "卡号有误", null);
        if (cityNo == null || cityNo.length() <= 4 || tvSearch(cityNo.substring(0, 4), cityNo.substring(4)).getIntValue("code") != 200) {
            return tvResult(404, "套餐不存在", null);
        }
        if (phone != null && find(list(tvAccounts, phone), "unitAccount", coverNo) == null) {
            list(tvAccounts, phone).add(new JSONObject().fluentPut("unitType", "02").fluentPut("unitAccount", coverNo).fluentPut("unitName", "有线电视"));
        }
        return tvResult(200, "success", "TV" + ids.incrementAndGet());
    }

    private static JSONObject tvResult(int code, String msg, Object data) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }

    // ----------------------------------- top-ups and fuel cards -----------------------------------

    /** Carrier by the number's first three digits; numbers of no known carrier get an empty carrier. */
    private JSONObject phonePrices(String mobileNo, String kind) {
        if (mobileNo == null || !mobileNo.matches("1\\d{10}")) return StandInServer.result(400, "请输入正确的手机号", null);
        String carrier = facts().getJSONObject("carriers").getString(mobileNo.substring(0, 3));
        JSONArray items = new JSONArray();
        for (Object item : facts().getJSONArray(kind)) {
            items.add(((JSONObject) item).clone());
            ((JSONObject) items.get(items.size() - 1)).put("isAvailable", carrier == null ? "0" : "1");
        }
        JSONObject data = new JSONObject();
        data.put("carrier", carrier == null ? "" : carrier);
        data.put("province", carrier == null ? "" : "河南");
        data.put("items", items);
        return StandInServer.result(200, "success", data);
    }

    private JSONObject fuelPrices(JSONObject body) {
        String cardNo = body.getString("consNo");
        String type = body.getString("cardType");
        boolean valid = "cnpc".equals(type) ? cardNo != null && cardNo.matches("9\\d{15}") : cardNo != null && cardNo.matches("1\\d{18}");
        if (!valid) return StandInServer.result(400, "请输入正确的加油卡号", null);
        return StandInServer.result(200, "success", new JSONObject().fluentPut("items", facts().getJSONObject("fuelPrices").getJSONArray("cnpc".equals(type) ? "cnpc" : "sinopec")));
    }

    private JSONObject fuelCards(String phone) {
        JSONArray cnpc = new JSONArray();
        JSONArray sinopec = new JSONArray();
        for (JSONObject card : list(fuelCards, phone)) ("cnpc".equals(card.getString("cardType")) ? cnpc : sinopec).add(card);
        JSONObject data = new JSONObject();
        data.put("cnpc", cnpc);
        data.put("sinopec", sinopec);
        data.put("cnpcCount", cnpc.size());
        data.put("sinopecCount", sinopec.size());
        return StandInServer.result(200, "success", data);
    }

    // ----------------------------------- gas and water -----------------------------------

    private JSONArray inStock(String kind, String codeKey) {
        JSONArray goods = new JSONArray();
        for (Object item : facts().getJSONArray(kind)) {
            JSONObject copy = (JSONObject) ((JSONObject) item).clone();
            copy.remove("stock");
            if (stockOf(copy.getString(codeKey)) > 0) goods.add(copy);
        }
        return goods;
    }

    private int stockOf(String code) {
        return stock.computeIfAbsent(code, c -> {
            JSONObject goods = find(facts().getJSONArray("gasGoods"), "goodsCode", c);
            if (goods == null) goods = find(facts().getJSONArray("waterGoods"), "id", c);
            return goods == null ? 0 : goods.getIntValue("stock");
        });
    }

    /** A new or changed gas address; the first of a user, or one marked default, becomes the default. */
    private JSONObject saveGasAddress(String userId, JSONObject body, String id) {
        if (isBlank(body.getString("recvName")) || isBlank(body.getString("recvAddress")) || !String.valueOf(body.getString("recvPhoneNumber")).matches("1\\d{10}")) {
            return StandInServer.result(400, "地址信息不完整", null);
        }
        JSONObject area = null;
        for (Object c : facts().getJSONArray("gasCities")) {
            JSONObject found = find(((JSONObject) c).getJSONArray("areas"), "areaCode", body.getString("areaCode"));
            if (found != null) area = ((JSONObject) found.clone()).fluentPut("city", ((JSONObject) c).getString("name"));
        }
        if (area == null) return StandInServer.result(400, "不在配送范围内", null);
        List<JSONObject> addresses = list(gasAddresses, userId);
        JSONObject address = id == null ? new JSONObject() : find(addresses, "addressId", id);
        if (address == null) return StandInServer.result(404, "地址不存在", null);
        boolean isDefault = body.getBooleanValue("defaultAddress") || addresses.isEmpty() || address.getBooleanValue("defaultAddress") && addresses.size() == 1;
        if (isDefault) for (JSONObject other : addresses) other.put("defaultAddress", false);
        address.putAll(body);
        address.remove("id");
        address.put("userId", userId);
        address.put("defaultAddress", isDefault);
        address.put("fullAddress", area.getString("city") + area.getString("name") + body.getString("recvAddress"));
        if (id == null) {
            address.put("addressId", String.valueOf(ids.incrementAndGet()));
            addresses.add(address);
        }
        return StandInServer.result(200, "success", null);
    }

    /** areaCode = 2-digit province, city and district codes; isDefault "1" makes it the default. */
    private JSONObject saveWaterAddress(String phone, JSONObject body, String id) {
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        String areaCode = String.valueOf(body.getString("areaCode"));
        String fullArea = null;
        for (Object p : facts().getJSONArray("waterAreas")) {
            JSONObject province = (JSONObject) p;
            for (Object c : province.getJSONArray("cityList")) {
                JSONObject city = (JSONObject) c;
                for (Object d : city.getJSONArray("districtList")) {
                    JSONObject district = (JSONObject) d;
                    if (areaCode.equals(province.getString("provinceCode") + city.getString("cityCode") + district.getString("districtCode"))) {
                        fullArea = province.getString("province") + city.getString("city") + district.getString("district");
                    }
                }
            }
        }
        if (fullArea == null) return StandInServer.result(400, "不在配送范围内", null);
        if (isBlank(body.getString("name")) || String.valueOf(body.getString("address")).trim().length() < 5) return StandInServer.result(400, "地址信息不完整", null);
        List<JSONObject> addresses = list(waterAddresses, phone);
        JSONObject address = id == null ? new JSONObject() : find(addresses, "addressId", id);
        if (address == null) return StandInServer.result(404, "地址不存在", null);
        boolean isDefault = "1".equals(body.getString("isDefault")) || addresses.isEmpty();
        if (isDefault) for (JSONObject other : addresses) other.put("isdefault", false);
        address.put("memberName", body.getString("name"));
        address.put("memberMobile", body.getString("mobile"));
        address.put("address", body.getString("address"));
        address.put("addressType", body.getString("addressType"));
        address.put("areaCode", areaCode);
        address.put("fullArea", fullArea);
        address.put("isdefault", isDefault || address.getBooleanValue("isdefault"));
        if (id == null) {
            address.put("addressId", String.valueOf(ids.incrementAndGet()));
            address.put("distributionId", "D" + address.getString("addressId"));
            address.put("userId", phone);
            addresses.add(address);
        }
        return StandInServer.result(200, "success", null);
    }

    private JSONObject waterOrder(String phone, String orderNo) {
        JSONObject order = find(list(waterOrders, phone), "orderNo", orderNo);
        if (order == null) return StandInServer.result(404, "订单不存在", null);
        return StandInServer.result(200, "success", new JSONObject().fluentPut("orderInfo", order.getJSONObject("detail")));
    }

    private String place(String phone, Map<String, String> order) {
        String type = order.get("rechargeType");
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ids.incrementAndGet();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        if ("08".equals(type) || "11".equals(type)) {
            JSONArray goods = JSON.parseArray(order.get("selectedGoods"));
            JSONArray picked = new JSONArray();
            JSONArray bought = new JSONArray();
            for (Object g : goods) {
                JSONObject item = (JSONObject) g;
                int n = item.getIntValue("goodsnum");
                String code = item.containsKey("goodsCode") ? item.getString("goodsCode") : item.getString("id");
                if (n <= 0) continue;
                if (stockOf(code) < n) return null;
                stock.put(code, stockOf(code) - n);
                picked.add(item);
                bought.add(new JSONObject().fluentPut("spec", item.getString("spec")).fluentPut("unitPrice", item.getString("unitPrice")).fluentPut("count", n));
            }
            if ("08".equals(type)) {
                JSONObject gas = new JSONObject();
                gas.put("amount", order.get("amt"));
                gas.put("createTime", System.currentTimeMillis());
                gas.put("goods", bought.toJSONString());
                gas.put("orderPaymentType", "IMMEDIATE_PAYMENT");
                gas.put("orderStatus", "待配送");
                list(gasOrders, phone).add(0, gas);
            }
            // water: each kind of goods is an order line of its own, priced per unit as the order list shows it
            JSONObject address = find(list(waterAddresses, phone), "addressId", order.get("addressId"));
            for (int i = 0; "11".equals(type) && i < picked.size(); i++) {
                JSONObject item = picked.getJSONObject(i);
                JSONObject detail = new JSONObject();
                detail.put("goodsName", item.getString("name"));
                detail.put("goodsCount", item.getString("goodsnum"));
                detail.put("price", item.getString("price"));
                detail.put("payType", "1");
                detail.put("statusName", "待配送");
                detail.put("statusList", "[\"已下单 " + now + "\",\"待配送\"]");
                detail.put("stationUserMobile", facts().getString("waterStation"));
                detail.put("createTime", now);
                detail.put("scheduledTime", order.get("scheduledTime"));
                detail.put("memberName", address == null ? order.get("consName") : address.getString("memberName"));
                detail.put("memberMobile", address == null ? "" : address.getString("memberMobile"));
                detail.put("province", "");
                detail.put("city", "");
                detail.put("district", address == null ? "" : address.getString("fullArea"));
                detail.put("address", address == null ? "" : address.getString("address"));
                detail.put("info", order.get("info"));
                JSONObject water = new JSONObject();
                water.put("orderNo", picked.size() == 1 ? orderNo : orderNo + "-" + (i + 1));
                water.put("createTime", now);
                water.put("statusName", "待配送");
                water.put("goodsName", detail.getString("goodsName"));
                water.put("price", detail.getString("price"));
                water.put("goodsCount", detail.getString("goodsCount"));
                water.put("detail", detail);
                list(waterOrders, phone).add(i, water);
            }
        } else if ("12".equals(type) && find(list(fuelCards, phone), "consNo", order.get("consNo")) == null) {
            JSONObject card = new JSONObject();
            for (String key : new String[]{"consNo", "consName", "mobileNo", "province", "cardType"}) card.put(key, order.get(key));
            card.put("gasolineCardId", String.valueOf(ids.incrementAndGet()));
            list(fuelCards, phone).add(card);
        }
        return orderNo;
    }

    // ----------------------------------- helpers -----------------------------------

    private static List<JSONObject> list(Map<String, List<JSONObject>> lists, String user) {
        return lists.computeIfAbsent(user == null ? "" : user, u -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject remove(Map<String, List<JSONObject>> lists, String user, String key, String value) {
        JSONObject item = find(list(lists, user), key, value);
        if (item == null) return StandInServer.result(404, "记录不存在", null);
        list(lists, user).remove(item);
        return StandInServer.result(200, "success", null);
    }

    /** Gas addresses are sent by id alone: the owner is whoever holds it. */
    private static JSONObject removeAny(Map<String, List<JSONObject>> lists, String key, String value) {
        for (String user : lists.keySet()) {
            if (find(lists.get(user), key, value) != null) return remove(lists, user, key, value);
        }
        return StandInServer.result(404, "记录不存在", null);
    }

    private static JSONObject find(List<?> items, String key, String value) {
        for (Object item : items) {
            if (value != null && value.equals(((JSONObject) item).getString(key))) return (JSONObject) item;
        }
        return null;
    }

    /** The user the client names (its stored phone), else the signed-in one. */
    private static String userOr(String userId, String phone) {
        return isBlank(userId) ? phone : userId;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
