package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pay service's data: the score packages for sale (score_sku/all_goods) and the pay orders the
 * app places for them. An order starts unpaid with the charge the payment provider prepared for it
 * (what the app hands to WeChat or Alipay). No provider reports money here, so nothing in the
 * stand-in marks an order paid (status PAID is set only by a test); the package's score is added
 * to the buyer once, when the app reports a paid order (paid_notify).
 */
public class PayStore {

    public static final int UNPAID = 0;
    public static final int PAID = 1;

    /** The channels the score packages can be paid with (ScoreListEntity.channel). */
    public static final String CHANNELS = "alipay,wx";
    static final String NATIVE_WX = "native_wx";
    static final String NATIVE_ALIPAY = "native_alipay";

    /** The merchant's ids at the providers and the key the charges are signed with. */
    static final String WX_APP_ID = "wx0a1b2c3d4e5f6a7b";
    static final String WX_PARTNER_ID = "1900000109";
    static final String ALIPAY_APP_ID = "2021000000000001";
    private static final String MERCHANT_KEY = "zypd-stand-in-merchant-key";

    /** A score package: count is the score shown, total what is added once paid (with the bonus). */
    public static class Sku {
        public String module;
        public String product;
        public int count;
        public int total;
        /** The price in yuan. */
        public String price;
        public String desc;
    }

    /** A pay order of one member for count packages. */
    public static class Order {
        public String orderId;
        public long taskId;
        public String chargeId;
        public long uid;
        public Sku sku;
        public int count;
        public String channel;
        public String extData;
        /** What the app hands to the provider's SDK. */
        public String charge;
        public int status = UNPAID;
        /** The score was added to the buyer. */
        public boolean credited;
        public long createdAt = System.currentTimeMillis() / 1000;
    }

    public final List<Sku> skus = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();

    public synchronized void clear() {
        skus.clear();
        orders.clear();
        sku("score_60", 60, 60, "6", "");
        sku("score_300", 300, 330, "30", "多送30积分");
        sku("score_980", 980, 1100, "98", "多送120积分");
    }

    private void sku(String product, int count, int total, String price, String desc) {
        Sku s = new Sku();
        s.module = "score";
        s.product = product;
        s.count = count;
        s.total = total;
        s.price = price;
        s.desc = desc;
        skus.add(s);
    }

    public Sku sku(String product) {
        for (Sku s : skus) {
            if (s.product.equals(product)) return s;
        }
        return null;
    }

    /** A new unpaid order of u, its charge prepared for the channel. */
    public Order place(State state, State.User u, Sku sku, int count, String channel, String extData) {
        Order o = new Order();
        o.taskId = state.newId();
        o.orderId = "P" + o.taskId;
        o.chargeId = "ch_" + State.randomHex(12);
        o.uid = u.uid;
        o.sku = sku;
        o.count = count;
        o.channel = channel;
        o.extData = extData;
        o.charge = NATIVE_WX.equals(channel) ? wxCharge(o) : alipayCharge(o);
        orders.put(o.orderId, o);
        return o;
    }

    public Order byTask(long uid, long taskId) {
        for (Order o : orders.values()) {
            if (o.uid == uid && o.taskId == taskId) return o;
        }
        return null;
    }

    public Order byId(long uid, String orderId, String chargeId) {
        for (Order o : orders.values()) {
            if (o.uid != uid) continue;
            if (orderId != null && orderId.equals(o.orderId)) return o;
            if (orderId == null && chargeId != null && chargeId.equals(o.chargeId)) return o;
        }
        return null;
    }

    /** The last order placed, or null. */
    public Order last() {
        Order last = null;
        for (Order o : orders.values()) last = o;
        return last;
    }

    /** Adds the score of a paid order to its buyer, once however often it is reported. */
    synchronized void credit(State state, Order order) {
        if (order.status != PAID || order.credited) return;
        State.User u = state.user(order.uid);
        if (u == null) return;
        u.score += (long) order.sku.total * order.count;
        order.credited = true;
    }

    /** The price of an order in fen (the providers count in fen). */
    static long amountFen(Order o) {
        return Math.round(Double.parseDouble(o.sku.price) * 100) * o.count;
    }

    /** WeChat's app-pay request: the fields OrderInfoUtils reads, signed with the merchant key. */
    private static String wxCharge(Order o) {
        JsonObject c = new JsonObject();
        c.addProperty("appid", WX_APP_ID);
        c.addProperty("partnerid", WX_PARTNER_ID);
        c.addProperty("prepayid", "wx" + o.taskId + State.randomHex(6));
        c.addProperty("package", "Sign=WXPay");
        c.addProperty("noncestr", State.randomHex(16));
        c.addProperty("timestamp", String.valueOf(o.createdAt));
        String text = "appid=" + WX_APP_ID + "&noncestr=" + c.get("noncestr").getAsString()
                + "&package=Sign=WXPay&partnerid=" + WX_PARTNER_ID + "&prepayid="
                + c.get("prepayid").getAsString() + "&timestamp=" + o.createdAt;
        c.addProperty("sign", sign(text));
        return c.toString();
    }

    /** Alipay's app-pay order string: the trade (order id, amount in yuan, subject), signed. */
    private static String alipayCharge(Order o) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", o.orderId);
        biz.addProperty("total_amount", String.format(java.util.Locale.US, "%.2f", amountFen(o) / 100.0));
        biz.addProperty("subject", o.sku.total * o.count + "积分");
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String text = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp=" + o.createdAt + "&version=1.0";
        return text + "&sign=" + sign(text);
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(MERCHANT_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] d = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
