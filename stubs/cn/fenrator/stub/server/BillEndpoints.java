/* The stand-in server's endpoints for utility accounts, bills, family groups, search and service catalogues (see StandInServer). */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class BillEndpoints implements StandInServer.Endpoints {

    private final StandInServer server;
    /** phone -> the user's family groups, each holding its accounts (cons): the one store of a user's accounts */
    private final Map<String, JSONArray> families = new ConcurrentHashMap<>();
    /** phone -> the user's bill reminders by type + ":" + account number */
    private final Map<String, JSONObject> reminders = new ConcurrentHashMap<>();
    /** phones whose offline messages were handed over */
    private final java.util.Set<String> delivered = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger(1000);

    BillEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        switch (path) {
            case "appConfigService/api/lifePay":
                return StandInServer.result(200, "success", facts().getJSONObject("lifePay"));
            case "orgcenter/orgList":
                return orgList(body.getString("serviceType"));
            case "userRecommendService/businessRecommend":
                return recommendServices(body.getString("currentBusinessType"));
            case "commonCharge/query/bill":
                return queryBill(phone, body);
            case "searchproxy/u-may-like":
                return StandInServer.result(200, "success", facts().getJSONObject("search").getJSONObject("interested"));
            case "searchproxy/apps":
            case "searchproxy/e-gov":
            case "searchproxy/news":
                return search(path.substring(path.indexOf('/') + 1), query.get("q"));
            case "appConfigService/api/getMoreService":
                return StandInServer.result(200, "success", facts().getJSONObject("catalogues").getJSONObject(query.get("moreKey")));
            case "appConfiguration/moreServices":
                JSONObject group = facts().getJSONObject("catalogues").getJSONObject("groups").getJSONObject(body.getString("groupType"));
                return group == null ? StandInServer.result(400, "分组不存在", null) : StandInServer.result(200, "success", group);
            case "govServiceV5/api/guide/list":
                return guides(query);
            case "dcbConfig/menu/info":
                return menu(query.get("router"));
            case "ai-bot/chat":
                return chat(body.getString("question"));
            default:
                break;
        }
        if (!path.startsWith("cnsNo/") && !path.startsWith("orderCenter/") && !path.startsWith("cert/")
                && !path.equals("trade/searchRepeatbilityPayment") && !path.equals("userCenter/offlineMessage/list")) {
            return null;
        }
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        JSONArray groups = families.computeIfAbsent(phone, p -> new JSONArray());
        synchronized (groups) {
            switch (path) {
                case "cnsNo/family/list":
                case "cnsNo/family/listBaseCons":
                    return groupInfo(groups, null);
                case "cnsNo/cons/list":
                    return groupInfo(groups, body.getString("type"));
                case "cnsNo/family/add":
                    return addFamily(groups, body);
                case "cnsNo/family/name/edit":
                case "cnsNo/family/operate":
                    return editFamily(groups, body);
                case "cnsNo/family/delete":
                    return deleteFamily(groups, body.getString("id"));
                case "cnsNo/cons/delete":
                    return deleteCons(groups, body.getString("id"));
                case "cnsNo/recommendCons":
                    return recommendCons(phone, groups, body.getString("type"));
                case "cnsNo/relateConsToUser":
                    return relateCons(groups, body.getJSONArray("consList"));
                case "cnsNo/list":
                    return accounts(groups);
                case "cnsNo/delete":
                    JSONObject cons = findCons(groups, body.getString("type"), body.getString("cnsNo"));
                    return deleteCons(groups, cons == null ? null : cons.getString("id"));
                case "cnsNo/reminder/query":
                    return StandInServer.result(200, "success", new JSONObject().fluentPut("reminder", reminders(phone).getOrDefault(
                            body.getString("type") + ":" + body.getString("cnsNo"), new JSONObject().fluentPut("toggle", false).fluentPut("remindDay", ""))));
                case "cnsNo/reminder/setting":
                    if (findCons(groups, body.getString("type"), body.getString("cnsNo")) == null) return StandInServer.result(400, "户号不存在", null);
                    reminders(phone).put(body.getString("type") + ":" + body.getString("cnsNo"), new JSONObject()
                            .fluentPut("toggle", body.getBooleanValue("toggle")).fluentPut("remindDay", body.getString("reminderDay")));
                    return StandInServer.result(200, "设置成功", null);
                case "trade/searchRepeatbilityPayment":
                    return repeatPayment(PaymentEndpoints.tradeRecords(server, phone), body.getString("consNo"));
                case "orderCenter/userOrder":
                    return userOrders(PaymentEndpoints.tradeRecords(server, phone), body);
                case "userCenter/offlineMessage/list":
                    return offlineMessages(phone, query.get("phoneNumber"));
                case "cert/cerificate/list":
                    return StandInServer.result(200, "success", facts().getJSONObject("certificates").getJSONArray("cards"));
                case "cert/cerificate/info":
                    return certificate(phone, query.get("typeId"));
                default:
                    return null;
            }
        }
    }

    // ----------------------------------- organisations -----------------------------------

    /** The type's organisations grouped by city and district. */
    private JSONObject orgList(String type) {
        JSONArray cities = new JSONArray();
        for (JSONObject org : list(facts().getJSONArray("orgs"), "type", type)) {
            JSONObject city = entry(cities, org, "cityCode", "cityName", "districtList");
            entry(city.getJSONArray("districtList"), org, "districtCode", "districtName", "orgList").getJSONArray("orgList").add(org);
        }
        return StandInServer.result(200, "success", cities);
    }

    /** The entry of the list with the org's code (made if new), holding an empty list under listKey. */
    private static JSONObject entry(JSONArray entries, JSONObject org, String codeKey, String nameKey, String listKey) {
        JSONObject entry = find(entries, codeKey, org.getString(codeKey));
        if (entry == null) {
            entry = new JSONObject();
            entry.put(codeKey, org.getString(codeKey));
            entry.put(nameKey, org.getString(nameKey));
            entry.put(listKey, new JSONArray());
            entries.add(entry);
        }
        return entry;
    }

    /** Other services than the one the user is in. */
    private JSONObject recommendServices(String type) {
        JSONArray services = new JSONArray();
        for (Object item : facts().getJSONArray("recommendServices")) {
            if (!((JSONObject) item).getString("type").equals(type)) services.add(item);
        }
        JSONObject data = new JSONObject();
        data.put("recommendServiceList", services);
        return StandInServer.result(200, "success", data);
    }

    // ----------------------------------- bills -----------------------------------

    /**
     * The account's bill, summed from its unpaid months. A signed-in user's query also keeps the
     * account in a group: the group named (moving it there), else the one it has, else a new group named.
     */
    private JSONObject queryBill(String phone, JSONObject body) {
        String type = body.getString("type");
        String consNo = body.getString("consNo");
        JSONObject account = null;
        for (JSONObject item : list(facts().getJSONArray("accounts"), "type", type)) {
            String orgCode = body.getString("orgCode");
            if (item.getString("consNo").equals(consNo) && (isEmpty(orgCode) || orgCode.equals(item.getString("orgCode")))) {
                account = item;
            }
        }
        if (account == null) return StandInServer.result(510, "户号不存在，请核对后重新输入", new JSONObject());
        JSONObject org = find(facts().getJSONArray("orgs"), "orgCode", account.getString("orgCode"));
        JSONObject bill = bill(account, org);
        if (phone != null) {
            JSONArray groups = families.computeIfAbsent(phone, p -> new JSONArray());
            synchronized (groups) {
                keepCons(groups, body, account, org, bill.getString("receivable"));
            }
        }
        return StandInServer.result(200, "success", bill);
    }

    private JSONObject bill(JSONObject account, JSONObject org) {
        BigDecimal receivable = BigDecimal.ZERO;
        BigDecimal penalty = BigDecimal.ZERO;
        JSONArray records = new JSONArray();
        for (Object item : account.getJSONArray("unpaid")) {
            JSONObject month = (JSONObject) item;
            receivable = receivable.add(month.getBigDecimal("amount"));
            if (month.containsKey("penalty")) penalty = penalty.add(month.getBigDecimal("penalty"));
            records.add("账期:" + month.getString("month") + "$用量:" + month.getString("usage") + "$金额:" + month.getString("amount"));
        }
        JSONObject consDetails = new JSONObject(true);
        consDetails.put("户号", account.getString("consNo"));
        consDetails.put("户名", account.getString("consName"));
        consDetails.put("缴费单位", org.getString("orgName"));
        JSONObject preOrder = new JSONObject();
        preOrder.put("type", account.getString("type"));
        preOrder.put("consNo", account.getString("consNo"));
        preOrder.put("consName", account.getString("consName"));
        preOrder.put("orgCode", org.getString("orgCode"));
        preOrder.put("areaCode", org.getString("areaCode"));
        preOrder.put("unitOrgCode", org.getString("unitOrgCode"));
        preOrder.put("unitOrgName", org.getString("orgName"));
        preOrder.put("queryTranNo", "Q" + System.currentTimeMillis() + ids.incrementAndGet());

        JSONObject bill = new JSONObject();
        bill.put("type", account.getString("type"));
        bill.put("receivable", receivable.setScale(2).toPlainString());
        bill.put("balance", account.getString("balance"));
        bill.put("penalty", penalty.setScale(2).toPlainString());
        bill.put("totalOwe", receivable.setScale(2).toPlainString());
        bill.put("prepayable", org.getBooleanValue("prepayable"));
        bill.put("minPay", org.getString("minPay"));
        bill.put("minPayToast", "缴费金额不能少于" + org.getString("minPay") + "元");
        bill.put("unitOrgName", org.getString("orgName"));
        bill.put("consDetails", consDetails);
        bill.put("preOrderParams", preOrder);
        bill.put("recordDetails", records);
        bill.put("amtDetailNote", new JSONArray());
        bill.put("orgQueryTitle", records.isEmpty() ? "暂未查询到欠费" : "");
        bill.put("orgQueryDesc", records.isEmpty() ? "该户号当前没有待缴账单" : "");
        bill.put("contactInfo", org.getString("supportTel"));
        bill.put("invoicingUrl", "");
        return bill;
    }

    private void keepCons(JSONArray groups, JSONObject body, JSONObject account, JSONObject org, String receivable) {
        JSONObject cons = null;
        JSONObject home = null;
        for (Object group : groups) {
            for (Object item : ((JSONObject) group).getJSONArray("cons")) {
                JSONObject c = (JSONObject) item;
                boolean same = c.getString("type").equals(account.getString("type")) && c.getString("consNo").equals(account.getString("consNo"));
                if (c.getString("id").equals(body.getString("id")) || same) {
                    cons = c;
                    home = (JSONObject) group;
                }
            }
        }
        JSONObject group = find(groups, "id", body.getString("newFamilyId"));
        if (group == null && !isEmpty(body.getString("newFamilyName"))) {
            group = find(groups, "name", body.getString("newFamilyName"));
        }
        if (group == null) group = home != null ? home : find(groups, "id", body.getString("familyId"));
        if (group == null) {
            JSONObject request = new JSONObject();
            request.put("name", firstNonEmpty(body.getString("newFamilyName"), "我家"));
            addFamily(groups, request);
            group = groups.getJSONObject(groups.size() - 1);
        }
        if (cons == null) {
            cons = new JSONObject();
            cons.put("id", String.valueOf(ids.incrementAndGet()));
        }
        if (group != home) {
            if (home != null) home.getJSONArray("cons").remove(cons);
            cons.put("familyId", group.getString("id"));
            cons.put("familyName", group.getString("name"));
            group.getJSONArray("cons").add(cons);
        }
        cons.put("type", account.getString("type"));
        cons.put("consNo", account.getString("consNo"));
        cons.put("consName", account.getString("consName"));
        cons.put("orgCode", org.getString("orgCode"));
        cons.put("orgName", org.getString("orgName"));
        cons.put("unitOrgCode", org.getString("unitOrgCode"));
        cons.put("unitOrgName", org.getString("orgName"));
        cons.put("areaCode", org.getString("areaCode"));
        boolean owes = new BigDecimal(receivable).signum() > 0;
        cons.put("status", owes ? "欠费" + receivable + "元" : "无欠费");
        cons.put("statusColor", owes ? "#FF5A5A" : "#999999");
    }

    /** An unpaid order the user made for the account, if any. */
    private JSONObject repeatPayment(JSONArray orders, String consNo) {
        JSONObject data = new JSONObject();
        for (Object item : orders) {
            JSONObject order = (JSONObject) item;
            if (String.valueOf(order.getString("consNo")).equals(consNo) && PaymentEndpoints.PENDING.equals(order.getString("statusName"))) {
                data.put("recentlyOrderNo", order.getString("orderNo"));
                data.put("repeatDesc", "该户号有一笔待支付的订单（" + order.getString("orderTime") + "），是否继续缴费？");
                data.put("leftDesc", "继续缴费");
                data.put("rightDesc", "查看订单");
                break;
            }
        }
        return StandInServer.result(200, "success", data);
    }

    // ----------------------------------- family groups -----------------------------------

    /** The groups with their accounts; with a type, only accounts of that type. */
    private JSONObject groupInfo(JSONArray groups, String type) {
        JSONArray familys = new JSONArray();
        for (Object item : groups) {
            JSONObject group = (JSONObject) ((JSONObject) item).clone();
            if (type != null) group.put("cons", list(group.getJSONArray("cons"), "type", type));
            familys.add(group);
        }
        JSONObject data = new JSONObject();
        data.put("familys", familys);
        return StandInServer.result(200, "success", data);
    }

    /** 账户管理's list: the accounts in the user's groups, one list per type. */
    private static JSONObject accounts(JSONArray groups) {
        Map<String, JSONArray> byType = new TreeMap<>();
        for (Object group : groups) {
            for (Object item : ((JSONObject) group).getJSONArray("cons")) {
                JSONObject cons = (JSONObject) item;
                byType.computeIfAbsent(cons.getString("type"), t -> new JSONArray()).add(new JSONObject().fluentPut("cnsNo", cons.getString("consNo"))
                        .fluentPut("type", cons.getString("type")).fluentPut("consName", cons.getString("consName")).fluentPut("unitOrgName", cons.getString("unitOrgName")));
            }
        }
        return StandInServer.result(200, "success", new JSONObject().fluentPut("cnsNos", new JSONArray(new java.util.ArrayList<>(byType.values()))));
    }

    private JSONObject reminders(String phone) {
        return reminders.computeIfAbsent(phone, p -> new JSONObject());
    }

    private JSONObject addFamily(JSONArray groups, JSONObject body) {
        String name = body.getString("name");
        if (isEmpty(name)) return StandInServer.result(400, "请设置组名", null);
        if (find(groups, "name", name) != null) return StandInServer.result(400, "组名已存在", null);
        JSONObject group = new JSONObject();
        group.put("id", String.valueOf(ids.incrementAndGet()));
        group.put("cons", new JSONArray());
        copyAddress(group, body);
        groups.add(group);
        return StandInServer.result(200, "添加成功", null);
    }

    private JSONObject editFamily(JSONArray groups, JSONObject body) {
        if (body.containsKey("name") && isEmpty(body.getString("name").trim())) return StandInServer.result(400, "请设置组名", null);
        JSONObject group = find(groups, "id", body.getString("id"));
        if (group == null) return StandInServer.result(400, "分组不存在", null);
        copyAddress(group, body);
        for (Object cons : group.getJSONArray("cons")) ((JSONObject) cons).put("familyName", group.getString("name"));
        return StandInServer.result(200, "保存成功", null);
    }

    private static void copyAddress(JSONObject group, JSONObject body) {
        for (String key : new String[]{"name", "addr", "provinceCode", "provinceName", "cityCode", "cityName", "districtCode", "districtName"}) {
            if (body.containsKey(key)) group.put(key, body.getString(key));
            else if (!group.containsKey(key)) group.put(key, "");
        }
    }

    private JSONObject deleteFamily(JSONArray groups, String id) {
        JSONObject group = find(groups, "id", id);
        if (group == null) return StandInServer.result(400, "分组不存在", null);
        groups.remove(group);
        return StandInServer.result(200, "删除成功", null);
    }

    private JSONObject deleteCons(JSONArray groups, String id) {
        for (Object group : groups) {
            JSONArray cons = ((JSONObject) group).getJSONArray("cons");
            JSONObject item = find(cons, "id", id);
            if (item != null) {
                cons.remove(item);
                return StandInServer.result(200, "删除成功", null);
            }
        }
        return StandInServer.result(400, "户号不存在", null);
    }

    /** Accounts of the type registered to the user's phone and not yet in a group. */
    private JSONObject recommendCons(String phone, JSONArray groups, String type) {
        JSONArray consList = new JSONArray();
        for (JSONObject account : list(facts().getJSONArray("accounts"), "type", type)) {
            if (!phone.equals(account.getString("phone")) || findCons(groups, type, account.getString("consNo")) != null) continue;
            JSONObject org = find(facts().getJSONArray("orgs"), "orgCode", account.getString("orgCode"));
            JSONObject cons = new JSONObject();
            cons.put("type", type);
            cons.put("consNo", account.getString("consNo"));
            cons.put("consName", account.getString("consName"));
            cons.put("orgCode", org.getString("orgCode"));
            cons.put("orgName", org.getString("orgName"));
            cons.put("unitOrgCode", org.getString("unitOrgCode"));
            cons.put("areaCode", org.getString("areaCode"));
            consList.add(cons);
        }
        JSONObject data = new JSONObject();
        data.put("consList", consList);
        data.put("recommendContent", consList.isEmpty() ? "" : "根据您的手机号，为您找到" + consList.size() + "个户号");
        return StandInServer.result(200, "success", data);
    }

    /** Puts the chosen recommended accounts into the user's first group. */
    private JSONObject relateCons(JSONArray groups, JSONArray consList) {
        if (consList == null || consList.isEmpty()) return StandInServer.result(400, "请选择户号", null);
        for (Object item : consList) {
            JSONObject cons = (JSONObject) item;
            JSONObject request = new JSONObject();
            request.put("type", cons.getString("type"));
            request.put("consNo", cons.getString("consNo"));
            request.put("orgCode", cons.getString("orgCode"));
            request.put("familyId", groups.isEmpty() ? null : groups.getJSONObject(0).getString("id"));
            JSONObject account = null;
            for (JSONObject a : list(facts().getJSONArray("accounts"), "type", cons.getString("type"))) {
                if (a.getString("consNo").equals(cons.getString("consNo"))) account = a;
            }
            if (account == null) return StandInServer.result(510, "户号不存在", null);
            JSONObject org = find(facts().getJSONArray("orgs"), "orgCode", account.getString("orgCode"));
            keepCons(groups, request, account, org, bill(account, org).getString("receivable"));
        }
        return StandInServer.result(200, "绑定成功", null);
    }

    private static JSONObject findCons(JSONArray groups, String type, String consNo) {
        for (Object group : groups) {
            for (JSONObject cons : list(((JSONObject) group).getJSONArray("cons"), "type", type)) {
                if (cons.getString("consNo").equals(consNo)) return cons;
            }
        }
        return null;
    }

    // ----------------------------------- trade records -----------------------------------

    /** One page (pageIndex from 0) of the user's trade records (the orders made on the pay screen) of a type ("" = all), with the months on it. */
    private JSONObject userOrders(JSONArray all, JSONObject body) {
        String type = body.getString("type");
        int size = Math.max(1, body.getIntValue("pageSize"));
        int from = body.getIntValue("pageIndex") * size;
        JSONArray matching = isEmpty(type) ? all : new JSONArray(new java.util.ArrayList<>(list(all, "type", type)));
        JSONArray record = new JSONArray();
        JSONArray statistic = new JSONArray();
        for (int i = from; i < matching.size() && i < from + size; i++) {
            JSONObject order = matching.getJSONObject(i);
            record.add(order);
            if (find(statistic, "month", order.getString("month")) == null) {
                JSONObject month = new JSONObject();
                month.put("month", order.getString("month"));
                statistic.add(month);
            }
        }
        JSONObject data = new JSONObject();
        data.put("record", record);
        data.put("statistic", statistic);
        return StandInServer.result(200, "success", data);
    }

    /** The top-right menu of a screen (by its route key); a screen without one gets an empty menu. */
    private JSONObject menu(String router) {
        JSONObject menu = facts().getJSONObject("menus").getJSONObject(isEmpty(router) ? "" : router);
        JSONObject data = new JSONObject();
        data.put("androidRouter", router);
        data.put("menuItems", menu == null ? new JSONArray() : menu.getJSONArray("menuItems"));
        data.put("qaInfo", menu == null ? null : menu.getJSONObject("qaInfo"));
        return StandInServer.result(200, "success", data);
    }

    /** One page (pageIndex from 0) of a category's guides. */
    private JSONObject guides(Map<String, String> query) {
        JSONArray all = facts().getJSONObject("catalogues").getJSONObject("guides").getJSONArray(query.get("categoryId"));
        if (all == null) return StandInServer.result(400, "分类不存在", null);
        int size = Math.max(1, Integer.parseInt(firstNonEmpty(query.get("pageSize"), "10")));
        int from = Math.max(0, Integer.parseInt(firstNonEmpty(query.get("pageIndex"), "0"))) * size;
        return StandInServer.result(200, "success", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    // ----------------------------------- certificates -----------------------------------

    /** The user's certificate of the type: its pictures and the fields filled from the user's profile. */
    private JSONObject certificate(String phone, String typeId) {
        JSONObject type = facts().getJSONObject("certificates").getJSONObject("types").getJSONObject(isEmpty(typeId) ? "" : typeId);
        if (type == null) return StandInServer.result(400, "证照不存在", null);
        JSONObject profile = server.profile(phone);
        String name = isEmpty(profile.getString("authName")) ? profile.getString("username") : profile.getString("authName");
        JSONArray fields = new JSONArray();
        for (Object item : type.getJSONArray("fields")) {
            JSONObject field = (JSONObject) ((JSONObject) item).clone();
            field.put("value", field.getString("value").replace("{name}", name).replace("{phone}", phone.substring(0, 3) + "****" + phone.substring(7)));
            fields.add(field);
        }
        JSONObject info = new JSONObject();
        info.put("cerificateType", type.getJSONObject("cerificateType"));
        info.put("images", type.getJSONArray("images"));
        info.put("fields", fields);
        return StandInServer.result(200, "success", info);
    }

    // ----------------------------------- messages -----------------------------------

    /** The messages sent to the user's own number while the app was away, dated back from now; once each. */
    private JSONObject offlineMessages(String phone, String phoneNumber) {
        if (!phone.equals(phoneNumber)) return StandInServer.result(403, "只能查看本人的消息", null);
        JSONArray unread = new JSONArray();
        if (delivered.add(phone)) {
            for (Object item : facts().getJSONArray("offlineMessages")) {
                JSONObject message = (JSONObject) ((JSONObject) item).clone();
                message.put("createTime", System.currentTimeMillis() - message.getLongValue("minutesAgo") * 60000L);
                message.remove("minutesAgo");
                message.put("hasRead", false);
                unread.add(message);
            }
        }
        JSONObject data = new JSONObject();
        data.put("unReadOfflineMessages", unread);
        return StandInServer.result(200, "success", data);
    }

    // ----------------------------------- search -----------------------------------

    /** The kind's entries whose text holds the words asked for; nothing for an empty question. */
    private JSONObject search(String kind, String q) {
        JSONArray result = new JSONArray();
        for (Object item : facts().getJSONObject("search").getJSONArray(kind)) {
            JSONObject entry = (JSONObject) item;
            if (!isEmpty(q) && entry.getString(kind.equals("e-gov") ? "itemName" : kind.equals("news") ? "title" : "name").contains(q.trim())) {
                result.add(entry);
            }
        }
        JSONObject data = new JSONObject();
        data.put("result", result);
        return StandInServer.result(200, "success", data);
    }

    /** The answer of the first topic the question names, else the fallback answer. */
    private JSONObject chat(String question) {
        if (isEmpty(question)) return StandInServer.result(400, "请说出您的问题", null);
        JSONObject chat = facts().getJSONObject("chat");
        for (Object item : chat.getJSONArray("topics")) {
            JSONObject topic = (JSONObject) item;
            for (Object keyword : topic.getJSONArray("keywords")) {
                if (question.contains((String) keyword)) return StandInServer.result(200, "success", topic.getJSONObject("answer"));
            }
        }
        JSONObject answer = (JSONObject) chat.getJSONObject("fallback").clone();
        answer.put("answerTxt", answer.getString("answerTxt").replace("{question}", question));
        return StandInServer.result(200, "success", answer);
    }

    // ----------------------------------- helpers -----------------------------------

    private JSONObject facts() {
        return server.facts.getJSONObject("bills");
    }

    private static java.util.List<JSONObject> list(JSONArray items, String key, String value) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (Object item : items) {
            if (value != null && value.equals(((JSONObject) item).getString(key))) found.add((JSONObject) item);
        }
        return found;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        java.util.List<JSONObject> found = list(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }

    private static String firstNonEmpty(String first, String second) {
        return isEmpty(first) ? second : first;
    }
}
