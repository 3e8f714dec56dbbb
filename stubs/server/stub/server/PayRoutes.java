package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * /zypd_asset/v1/... and /zypd_pay/v1/...: a member's score balance, the score packages for sale,
 * and buying them. pay places an unpaid order and has its charge prepared at the provider; query
 * hands the charge to the app (status 1 once it is ready); paid_notify is the app saying the
 * provider's SDK reported success: it is accepted only for an order the provider has marked paid
 * (PayStore.PAID), and adds the package's score to the buyer once.
 */
final class PayRoutes {

    static final int ERROR_BAD = 400;
    static final int ERROR_NOT_ADMIN = 403;
    static final int ERROR_NO_ORDER = 404;
    static final int ERROR_UNPAID = 402;
    static final int MAX_COUNT = 99;

    private PayRoutes() {
    }

    static void register(StubServer s) {
        s.route("/zypd_asset/v1/assets/get", req -> {
            State.User u = req.user();
            JsonObject o = new JsonObject();
            o.addProperty("score", u.score);
            return o;
        });

        s.route("/zypd_asset/v1/score_sku/all_goods", req -> {
            req.user();
            JsonArray list = new JsonArray();
            for (PayStore.Sku k : req.state.pay.skus) {
                JsonObject o = new JsonObject();
                o.addProperty("module", k.module);
                o.addProperty("product", k.product);
                o.addProperty("count", k.count);
                o.addProperty("total", k.total);
                o.addProperty("price", k.price);
                o.addProperty("desc", k.desc);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("channel", PayStore.CHANNELS);
            return o;
        });

        // only the family's admin buys score; the order waits for the provider
        s.route("/zypd_pay/v1/pay", req -> {
            State.User u = req.user();
            if (u.role != State.ROLE_ADMIN) throw new StubServer.Biz(ERROR_NOT_ADMIN, "仅限管理员操作");
            PayStore.Sku sku = req.state.pay.sku(req.required("product"));
            if (sku == null || !sku.module.equals(req.required("module"))) {
                throw new StubServer.Biz(ERROR_BAD, "商品不存在");
            }
            long count = req.longParam("count", 1);
            if (count < 1 || count > MAX_COUNT) throw new StubServer.Biz(ERROR_BAD, "参数错误: count");
            String channel = req.required("pay_channel");
            if (!PayStore.NATIVE_WX.equals(channel) && !PayStore.NATIVE_ALIPAY.equals(channel)) {
                throw new StubServer.Biz(ERROR_BAD, "不支持的支付方式");
            }
            PayStore.Order order = req.state.pay.place(req.state, u, sku, (int) count, channel,
                    req.param("ext_data", ""));
            JsonObject o = new JsonObject();
            o.addProperty("task_id", order.taskId);
            return o;
        });

        s.route("/zypd_pay/v1/query", req -> {
            State.User u = req.user();
            PayStore.Order order = req.state.pay.byTask(u.uid, req.longParam("task_id", 0));
            if (order == null) throw new StubServer.Biz(ERROR_NO_ORDER, "订单不存在");
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("order_id", order.orderId);
            o.addProperty("charge_id", order.chargeId);
            o.addProperty("charge", order.charge);
            return o;
        });

        // native channels name the order, the others the charge
        s.route("/zypd_pay/v1/paid_notify", req -> {
            State.User u = req.user();
            String orderId = req.param("order_id");
            String chargeId = req.param("charge_id");
            if (orderId == null && chargeId == null) throw new StubServer.Biz(ERROR_BAD, "缺少参数: order_id");
            PayStore.Order order = req.state.pay.byId(u.uid, orderId, chargeId);
            if (order == null) throw new StubServer.Biz(ERROR_NO_ORDER, "订单不存在");
            if (order.status != PayStore.PAID) throw new StubServer.Biz(ERROR_UNPAID, "订单尚未支付");
            req.state.pay.credit(req.state, order);
            // the app reads the answer as Void: no body
            return "";
        });
    }
}
