/*
 * The stand-in server's endpoints for orders, payment and coupons (see StandInServer): the pay
 * methods, the orders created on the pay screen, the ICBC wallet (paid with the password it holds),
 * the user's coupons and the order detail with its actions. Facts sit under "payment".
 */
package cn.fenrator.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class PaymentEndpoints implements StandInServer.Endpoints {

    static final String PENDING = "待付款";
    private static final String PAID = "已支付";
    private static final String CANCELLED = "已取消";
    private static final String REFUNDED = "已退款";

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("icbcWallet/outApi/isOpenAccount",
            "icbcWallet/outApi/getForgetPasswordUrl", "icbcWallet/outApi/pay", "trade/prePayment",
            "couponCenter/coupon/getAvailableCoupons", "order/createWithDiscount", "order/syncOrderPrePayStatus",
            "orderCenter/findByOrderNo", "userGrowthCenter/user/getLuckyDDBInfoV2.json", "dcbConfig/invoice/agent",
            "orderCenter/userOrderDetail", "orderCenter/cancelOrder", "orderCenter/applyRefundInitiative",
            "orderCenter/deleteUserOrders"));

    private static final Map<StandInServer, PaymentEndpoints> PARTS = new ConcurrentHashMap<>();

    private final StandInServer server;
    /** orderNo -> order (phone, type, amounts, state, the body it was created with) */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** phone -> wallet {password, balance}, taken from the facts on first use */
    private final Map<String, JSONObject> wallets = new ConcurrentHashMap<>();
    /** phone -> the user's coupons, each with "used" once an order paid with it */
    private final Map<String, JSONArray> coupons = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    PaymentEndpoints(StandInServer server) {
        this.server = server;
        PARTS.put(server, this);
    }

    /** The user's orders made on the pay screen, newest first, as the trade records list them. */
    static JSONArray tradeRecords(StandInServer server, String phone) {
        PaymentEndpoints part = PARTS.get(server);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        JSONArray records = new JSONArray();
        part.orders.values().stream().filter(order -> phone.equals(order.getString("phone")))
                .sorted(Comparator.comparingLong(order -> -order.getLongValue("created"))).forEach(order -> {
            Date created = new Date(order.getLongValue("created"));
            JSONObject record = new JSONObject();
            record.put("orderNo", order.getString("orderNo"));
            record.put("type", order.getString("type"));
            record.put("consNo", order.getString("consNo"));
            record.put("typeName", order.getString("unitOrgName"));
            String state = part.state(order);
            record.put("statusName", state);
            record.put("statusColor", PENDING.equals(state) ? "#FF9900" : PAID.equals(state) ? "#32B16C" : "#999999");
            record.put("amtDesc", "实付：¥" + order.getString("payAmt"));
            record.put("amountDesc", "共1件");
            record.put("goodsList", new JSONArray());
            record.put("functionList", new JSONArray());
            record.put("orderTime", time.format(created));
            record.put("month", month.format(created));
            records.add(record);
        });
        return records;
    }

    private JSONObject facts() {
        return server.facts.getJSONObject("payment");
    }

    @Override
    public JSONObject answer(String path, Map<String, String> query, JSONObject body, JSONObject device, String phone) {
        if (!PATHS.contains(path)) return null;
        JSONObject order = orders.get(String.valueOf(body.getString("orderNo")));
        if (phone == null) return StandInServer.result(403, "请先登录", null);
        if (order != null ? !phone.equals(order.getString("phone")) : path.startsWith("orderCenter/") && !path.equals("orderCenter/deleteUserOrders")) {
            return StandInServer.result(400, "订单不存在", null);
        }
        switch (path) {
            case "icbcWallet/outApi/isOpenAccount":
                return walletState(phone);
            case "icbcWallet/outApi/getForgetPasswordUrl":
                return StandInServer.result(200, "success", new JSONObject().fluentPut("url", facts().getString("forgetPasswordUrl")));
            case "icbcWallet/outApi/pay":
                return walletPay(phone, order, body.getString("password"));
            case "trade/prePayment":
                return prePayment(phone, body.getString("type"));
            case "couponCenter/coupon/getAvailableCoupons":
                return availableCoupons(phone, body.getString("businessType"));
            case "order/createWithDiscount":
                return createOrder(phone, body);
            case "order/syncOrderPrePayStatus":
            case "orderCenter/findByOrderNo":
                return order == null ? StandInServer.result(400, "订单不存在", null) : StandInServer.result(200, state(order), amounts(order));
            case "userGrowthCenter/user/getLuckyDDBInfoV2.json":
                return StandInServer.result(200, "success", lucky(order));
            case "dcbConfig/invoice/agent":
                return invoice(order, body.getString("serviceType"));
            case "orderCenter/userOrderDetail":
                return StandInServer.result(200, "success", detail(order));
            case "orderCenter/cancelOrder":
                return cancel(order);
            case "orderCenter/applyRefundInitiative":
                return refund(order);
            case "orderCenter/deleteUserOrders":
                return delete(phone, body.getJSONArray("orderIds"));
            default:
                return null;
        }
    }

    private JSONObject wallet(String phone) {
        JSONObject known = facts().getJSONObject("wallets").getJSONObject(phone);
        return known == null ? null : wallets.computeIfAbsent(phone, p -> (JSONObject) known.clone());
    }

    /** The user's coupons: the one store the coupon list and the pay screen share. */
    static JSONArray coupons(StandInServer server, String phone) {
        return PARTS.get(server).coupons(phone);
    }

    /** A user the facts name has their coupons, any other the new user's. */
    private JSONArray coupons(String phone) {
        return coupons.computeIfAbsent(phone, p -> {
            JSONArray kept = new JSONArray();
            JSONArray known = facts().getJSONObject("coupons").getJSONArray(p);
            if (known == null) known = server.facts.getJSONObject("userCenter").getJSONObject("newUser").getJSONArray("coupons");
            long now = System.currentTimeMillis();
            for (int i = 0; known != null && i < known.size(); i++) {
                JSONObject coupon = (JSONObject) known.getJSONObject(i).clone();
                coupon.put("activeTime", now - 86400000L);
                coupon.put("expireTime", now + coupon.getLongValue("days") * 86400000L);
                coupon.put("willExpired", coupon.getLongValue("days") <= 3);
                coupon.remove("days");
                kept.add(coupon);
            }
            return kept;
        });
    }

    /** A coupon the user holds, not used yet, made for this business type (no types = any). */
    private JSONObject usableCoupon(String phone, String couponId, String type) {
        for (Object item : coupons(phone)) {
            JSONObject coupon = (JSONObject) item;
            JSONArray types = coupon.getJSONArray("businessTypes");
            if (coupon.getString("couponId").equals(couponId) && !coupon.getBooleanValue("used")
                    && (types == null || types.isEmpty() || types.contains(type))) {
                return coupon;
            }
        }
        return null;
    }

    private JSONObject walletState(String phone) {
        JSONObject state = (JSONObject) facts().getJSONObject("walletBanner").clone();
        state.put("show", true);
        state.put("open", wallet(phone) != null);
        return StandInServer.result(200, "success", state);
    }

    private JSONObject prePayment(String phone, String type) {
        JSONArray methods = new JSONArray();
        JSONObject wallet = wallet(phone);
        for (Object item : facts().getJSONArray("payMethods")) {
            JSONObject method = (JSONObject) ((JSONObject) item).clone();
            if ("0104".equals(method.getString("type"))) {
                if (wallet == null) continue;
                method.put("amount", wallet.getString("balance"));
            }
            methods.add(method);
        }
        int usable = 0;
        for (Object item : coupons(phone)) {
            if (usableCoupon(phone, ((JSONObject) item).getString("couponId"), type) != null) usable++;
        }
        JSONObject capacity = new JSONObject();
        capacity.put("availableCouponsCount", usable);
        capacity.put("availableCouponsCountLabel", usable + "张可用");
        JSONObject data = new JSONObject();
        data.put("payMethodList", methods);
        data.put("concessionalCapacity", capacity);
        return StandInServer.result(200, "success", data);
    }

    private JSONObject availableCoupons(String phone, String type) {
        JSONArray available = new JSONArray();
        JSONArray disabled = new JSONArray();
        for (Object item : coupons(phone)) {
            JSONObject coupon = (JSONObject) item;
            (usableCoupon(phone, coupon.getString("couponId"), type) != null ? available : disabled).add(coupon);
        }
        JSONObject data = new JSONObject();
        data.put("availableCoupons", available);
        data.put("disableCoupons", disabled);
        return StandInServer.result(200, "success", data);
    }

    /**
     * The order must add up: payAmt = amt less the coupon's discount (cash coupon "03" its face
     * value, discount coupon "02" amt x face / 10 cut to cents). An unpaid order named as
     * lastOrderNo is replaced by the new one.
     */
    private JSONObject createOrder(String phone, JSONObject body) {
        BigDecimal amt = decimal(body.getString("amt"));
        if (amt == null || amt.signum() <= 0) return StandInServer.result(520, "金额异常", null);
        String type = body.getString("type");
        BigDecimal discount = BigDecimal.ZERO;
        String couponId = body.getString("couponId");
        if (couponId != null && !couponId.isEmpty()) {
            JSONObject coupon = usableCoupon(phone, couponId, type);
            if (coupon == null) return StandInServer.result(400, "优惠券不可用", null);
            BigDecimal face = coupon.getBigDecimal("amount");
            discount = "02".equals(coupon.getString("couponType"))
                    ? amt.multiply(face).divide(BigDecimal.TEN, 2, RoundingMode.DOWN) : face;
            if (discount.compareTo(amt) >= 0) return StandInServer.result(400, "优惠金额超出应缴金额", null);
        }
        BigDecimal payAmt = decimal(body.getString("payAmt"));
        if (payAmt == null || payAmt.compareTo(amt.subtract(discount)) != 0) return StandInServer.result(520, "金额异常", null);
        JSONObject last = orders.get(String.valueOf(body.getString("lastOrderNo")));
        if (last != null && PENDING.equals(last.getString("state")) && phone.equals(last.getString("phone"))) {
            last.put("state", CANCELLED);
        }

        String orderNo = "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", sequence.incrementAndGet());
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("phone", phone);
        order.put("type", type);
        order.put("orgCode", body.getString("orgCode"));
        order.put("consNo", body.getString("consNo"));
        order.put("unitOrgName", body.getString("unitOrgName") == null ? "" : body.getString("unitOrgName"));
        order.put("amt", amt.setScale(2, RoundingMode.DOWN).toPlainString());
        order.put("payAmt", payAmt.setScale(2, RoundingMode.DOWN).toPlainString());
        order.put("discountedAmt", discount.setScale(2, RoundingMode.DOWN).toPlainString());
        order.put("couponId", couponId);
        order.put("payType", body.getString("payType"));
        order.put("created", System.currentTimeMillis());
        order.put("state", PENDING);
        JSONObject params = (JSONObject) body.clone();
        params.remove("lastOrderNo");
        params.remove("couponId");
        order.put("orderParam", params);
        orders.put(orderNo, order);

        JSONObject displayData = new JSONObject();
        displayData.put("outOrderId", orderNo);
        displayData.put("subMerName", order.getString("unitOrgName"));
        displayData.put("payAmount", order.getString("payAmt"));
        JSONObject icbc = new JSONObject();
        icbc.put("displayData", displayData);
        icbc.put("msgId", orderNo);
        icbc.put("returnCode", "0");
        icbc.put("success", true);
        JSONObject data = new JSONObject();
        data.put("orderNo", orderNo);
        data.put("orgCode", order.getString("orgCode"));
        data.put("orderPayTitle", order.getString("unitOrgName") + "订单已支付");
        data.put("orderPayRemark", "订单编号 " + orderNo);
        data.put("icbcOrderResult", icbc);
        return StandInServer.result(200, "success", data);
    }

    /** The wallet pays a pending order of its holder when the password matches and the balance covers it. */
    private JSONObject walletPay(String phone, JSONObject order, String password) {
        JSONObject failed = new JSONObject().fluentPut("payMethod", "0104");
        JSONObject wallet = wallet(phone);
        if (wallet == null) return StandInServer.result(400, "未开通钱包", failed);
        if (order == null || !PENDING.equals(state(order))) return StandInServer.result(400, "订单不可支付", failed);
        if (!wallet.getString("password").equals(password)) return StandInServer.result(400, "支付密码错误", failed);
        BigDecimal balance = new BigDecimal(wallet.getString("balance"));
        BigDecimal payAmt = new BigDecimal(order.getString("payAmt"));
        if (balance.compareTo(payAmt) < 0) return StandInServer.result(400, "钱包余额不足", failed);
        wallet.put("balance", balance.subtract(payAmt).toPlainString());
        order.put("state", PAID);
        order.put("payType", "0104");
        order.put("paid", System.currentTimeMillis());
        OrderEndpoints.placePaid(server, phone, order.getJSONObject("orderParam"));
        JSONObject coupon = usableCoupon(phone, String.valueOf(order.getString("couponId")), order.getString("type"));
        if (coupon != null) coupon.put("used", true);
        return StandInServer.result(200, "支付成功", failed);
    }

    /** The state, with an unpaid order past its pay time cancelled. */
    private String state(JSONObject order) {
        if (PENDING.equals(order.getString("state")) && remainSeconds(order) <= 0) order.put("state", CANCELLED);
        return order.getString("state");
    }

    private long remainSeconds(JSONObject order) {
        return (order.getLongValue("created") + facts().getLongValue("payMinutes") * 60000L - System.currentTimeMillis()) / 1000;
    }

    private JSONObject amounts(JSONObject order) {
        JSONObject data = new JSONObject();
        data.put("payAmt", order.getString("payAmt"));
        data.put("bankDiscount", order.getString("discountedAmt"));
        return data;
    }

    /** Paid orders of at least the draw amount get a scratch card; others none. */
    private JSONObject lucky(JSONObject order) {
        JSONObject draw = facts().getJSONObject("luckyDraw");
        if (order == null || !PAID.equals(state(order)) || new BigDecimal(order.getString("payAmt")).compareTo(draw.getBigDecimal("minPayAmt")) < 0) {
            return null;
        }
        JSONObject card = new JSONObject();
        card.put("id", "L" + order.getString("orderNo"));
        card.put("name", draw.getString("name"));
        card.put("image", draw.getString("image"));
        card.put("targetUrl", draw.getString("targetUrl"));
        return card;
    }

    private JSONObject invoice(JSONObject order, String serviceType) {
        JSONObject data = new JSONObject();
        if (order != null && PAID.equals(state(order)) && facts().getJSONArray("invoiceTypes").contains(serviceType)) {
            JSONObject button = new JSONObject();
            button.put("buttonTitle", "开具电子发票");
            button.put("androidTargetUrl", facts().getString("invoiceUrl") + "?orderNo=" + order.getString("orderNo"));
            data.put("result", button);
        }
        return StandInServer.result(200, "success", data);
    }

    private JSONObject detail(JSONObject order) {
        String state = state(order);
        JSONObject data = new JSONObject();
        data.put("statusName", state);
        data.put("payAmt", order.getString("payAmt"));
        data.put("remainPayTime", PENDING.equals(state) ? remainSeconds(order) : 0);
        data.put("userCoupon", order.getString("couponId") != null && !order.getString("couponId").isEmpty());
        data.put("orderParam", order.getJSONObject("orderParam"));
        data.put("searchOweMap", new JSONObject().fluentPut("consNo", order.getString("consNo")));
        data.put("goodList", new JSONArray());
        data.put("orderConsInfo", new JSONArray());
        data.put("orderReceiverInfo", new JSONObject());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray details = new JSONArray();
        details.add(row("订单编号", order.getString("orderNo")));
        details.add(row("缴费单位", order.getString("unitOrgName")));
        details.add(row("缴费户号", order.getString("consNo")));
        details.add(row("订单金额", order.getString("amt") + "元"));
        details.add(row("优惠金额", order.getString("discountedAmt") + "元"));
        details.add(row("下单时间", format.format(new Date(order.getLongValue("created")))));
        data.put("detailList", details);
        JSONArray trail = new JSONArray();
        trail.add(row(format.format(new Date(order.getLongValue("created"))), "订单已提交").fluentPut("status", "1"));
        trail.add(row("", PENDING.equals(state) ? "等待付款" : "订单" + state).fluentPut("status", PENDING.equals(state) ? "0" : "1"));
        data.put("orderTrailList", trail);
        JSONArray buttons = new JSONArray();
        if (PENDING.equals(state)) {
            buttons.add(new JSONObject().fluentPut("buttonName", "取消订单"));
            buttons.add(new JSONObject().fluentPut("buttonName", "立即付款"));
        } else if (PAID.equals(state)) {
            buttons.add(new JSONObject().fluentPut("buttonName", "申请退款"));
        } else {
            buttons.add(new JSONObject().fluentPut("buttonName", "删除订单"));
        }
        data.put("buttonList", buttons);
        return data;
    }

    private static JSONObject row(String title, String detail) {
        return new JSONObject().fluentPut("title", title).fluentPut("detail", detail);
    }

    private JSONObject cancel(JSONObject order) {
        if (!PENDING.equals(state(order))) return StandInServer.result(400, "订单当前状态不可取消", null);
        order.put("state", CANCELLED);
        return StandInServer.result(200, "订单已取消", null);
    }

    /** A paid order is refunded at once; a wallet payment goes back to the wallet. */
    private JSONObject refund(JSONObject order) {
        if (!PAID.equals(state(order))) return StandInServer.result(400, "订单当前状态不可退款", null);
        order.put("state", REFUNDED);
        JSONObject wallet = wallet(order.getString("phone"));
        if ("0104".equals(order.getString("payType")) && wallet != null) {
            wallet.put("balance", new BigDecimal(wallet.getString("balance")).add(new BigDecimal(order.getString("payAmt"))).toPlainString());
        }
        return StandInServer.result(200, "退款申请已提交", null);
    }

    /** Deletes the user's finished orders among the ids. */
    private JSONObject delete(String phone, JSONArray orderIds) {
        int deleted = 0;
        boolean known = false;
        for (int i = 0; orderIds != null && i < orderIds.size(); i++) {
            JSONObject order = orders.get(orderIds.getString(i));
            if (order == null || !phone.equals(order.getString("phone"))) continue;
            known = true;
            if (!PENDING.equals(state(order))) {
                orders.remove(order.getString("orderNo"));
                deleted++;
            }
        }
        if (!known) return StandInServer.result(400, "订单不存在", null);
        return deleted == 0 ? StandInServer.result(400, "待付款订单不可删除", null) : StandInServer.result(200, "删除成功", null);
    }

    private static BigDecimal decimal(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
