/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Outstanding balances, paid records, payment orders and EOB documents. Nothing here takes a
 * payment: orders stay unpaid, as the WeChat Pay stand-in answers unpaid, so the paid records
 * are the seed's.
 */
final class Balances {
    /** The app's WeChat app id and the merchant number its payments go to (the pririvia flavour's placeholders). */
    private static final String APP_ID = "YOUR_WECHAT_SERVICE_APP_ID";
    private static final String PARTNER_ID = "YOUR_SERVICE_MCH_ID";

    private final Data data;

    Balances(Data data) {
        this.data = data;
    }

    Reply OBSerach(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject b : data.outstanding(Data.str(r.user, "employeeid"))) {
            JsonObject o = (JsonObject) r.loc(b);
            o.addProperty("EOBPath", data.fileUrl(Data.str(b, "EOBPath")));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("OBSearchs", list);
        return Reply.ok(out, list.size() == 0 ? r.t("没有待支付的账单", "No outstanding balances") : "");
    }

    /** The user's paid records, newest first, page (1-based) and pagesize. */
    Reply OBhexiaoRecord(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : Data.objects(data.array("paidRecords"))) {
            if (Data.str(r.user, "employeeid").equals(Data.str(p, "employeeid"))) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparing((JsonObject p) -> Data.str(p, "adddate")).reversed());
        JsonArray page = Data.page(found, r.num("page", 1), 1, r.num("pagesize", 20));
        return Reply.ok(page, page.size() == 0 ? r.t("没有支付记录", "No payment records") : "");
    }

    /**
     * With obids: makes (or finds again) the unpaid order for those balances; a paid one fails
     * with "包含已支付". With orderid instead (the pay-result query): the order's state, which is
     * never paid.
     */
    Reply checkpay(Req r) {
        String employeeid = Data.str(r.user, "employeeid");
        if (r.p("obids").trim().isEmpty()) {
            JsonObject order = Data.find(data.orders, "orderid", r.p("orderid"));
            if (order == null || !employeeid.equals(Data.str(order, "employeeid"))) {
                return Reply.fail(r.t("订单不存在", "Order not found"));
            }
            return Reply.fail(r.t("订单未支付", "The order has not been paid"));
        }
        List<String> ids = new ArrayList<>(Arrays.asList(r.p("obids").split(",")));
        ids.replaceAll(String::trim);
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids) {
            if (Data.find(data.array("paidRecords"), "obid", id) != null) {
                // Chinese in both languages: the client shows its own English text for "包含已支付".
                return Reply.fail("包含已支付的账单：" + id);
            }
            JsonObject b = Data.find(data.array("balances"), "OBID", id);
            if (b == null || !employeeid.equals(Data.str(b, "employeeID"))) {
                return Reply.fail(r.t("账单不存在：", "No such balance: ") + id);
            }
            total = total.add(new BigDecimal(Data.str(b, "OBSurplus")));
        }
        String key = String.join(",", ids.stream().sorted().toArray(String[]::new));
        JsonObject order = null;
        for (JsonObject o : Data.objects(data.orders)) {
            if (key.equals(Data.str(o, "obids")) && employeeid.equals(Data.str(o, "employeeid"))) {
                order = o;
            }
        }
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderid", "OD" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + data.next());
            order.addProperty("employeeid", employeeid);
            order.addProperty("obids", key);
            order.addProperty("total", total.toPlainString());
            order.addProperty("created", Data.now());
            data.orders.add(order);
            ReplacementServer.log("order " + Data.str(order, "orderid") + " for " + key + ", CNY " + total.toPlainString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderid", Data.str(order, "orderid"));
        out.addProperty("obId", key);
        return Reply.ok(out);
    }

    /** The prepay data of an unpaid order for the WeChat Pay request (the PayReq fields SelectPayWayActivity reads). */
    Reply getPrepayId(Req r) {
        JsonObject order = Data.find(data.orders, "orderid", r.p("orderid"));
        if (order == null || !Data.str(r.user, "employeeid").equals(Data.str(order, "employeeid"))) {
            return Reply.fail(r.t("订单不存在", "Order not found"));
        }
        String nonce = data.newSid().substring(0, 16);
        String stamp = String.valueOf(java.time.Instant.now().getEpochSecond());
        String prepay = "wx" + hex(Files.sha256(Data.str(order, "orderid"))).substring(0, 28);
        JsonObject out = new JsonObject();
        out.addProperty("orderid", Data.str(order, "orderid"));
        out.addProperty("totalMoney", Data.str(order, "total"));
        out.addProperty("appid", APP_ID);
        out.addProperty("partnerid", PARTNER_ID);
        out.addProperty("prepayid", prepay);
        out.addProperty("noncestr", nonce);
        out.addProperty("timestamp", stamp);
        out.addProperty("package", "Sign=WXPay");
        out.addProperty("sign", hex(Files.sha256(prepay + nonce + stamp)).substring(0, 32).toUpperCase());
        return Reply.ok(out);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** obids (one OBID): the URL of its explanation of benefits. */
    Reply getEobFileInfo(Req r) {
        JsonObject b = Data.find(data.array("balances"), "OBID", r.p("obids").trim());
        if (b == null || !Data.str(r.user, "employeeid").equals(Data.str(b, "employeeID")) || Data.str(b, "EOBPath").isEmpty()) {
            return Reply.fail(r.t("没有该账单的文件", "No document for this balance"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", data.fileUrl(Data.str(b, "EOBPath")));
        return Reply.ok(out);
    }
}
