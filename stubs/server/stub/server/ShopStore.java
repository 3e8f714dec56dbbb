package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shop's data on the server stand-in: the goods catalogue (goods classes, goods with their
 * colour/other options and scores, read from shop_goods.json beside this class), what was searched,
 * the children's wishes, the exchange orders and the families' shipping addresses. The scores
 * themselves live with the members (State.User.score).
 */
public class ShopStore {

    /** The shop's own refusals (sold out, too few points): the app shows their content itself. */
    public static final int ERR_EXCHANGE = 662904;
    /** Other refusals (wrong input, not allowed): shown by the app's common error handling. */
    public static final int ERR_BAD = 400;

    /** Order states, as the app shows them (ShopConstant). */
    public static final int ORDER_WAIT = 0;
    public static final int ORDER_CANCEL = 1;
    public static final int ORDER_APPROVED = 2;
    public static final int ORDER_DELIVER = 3;

    public static class GoodsClass {
        @SerializedName("class_id")
        public int classId;
        @SerializedName("class_name")
        public String className;
        @SerializedName("new_tips")
        public String newTips = "";
    }

    /** A colour option: its own score. */
    public static class Color {
        public String key;
        public String value;
        public long score;
        public String img = "";
    }

    /** An other option: adds to the colour's score. */
    public static class Other {
        public String key;
        public String value;
        public long add;
    }

    public static class Coupon {
        public String price;
        @SerializedName("use_limit")
        public String useLimit;
        public String url = "";
    }

    public static class Discount {
        public String name;
        public String detail;
    }

    public static class Good {
        public String pid;
        @SerializedName("class_id")
        public int classId;
        public String title;
        /** The shop price in yuan, shown struck through beside the score. */
        public String price;
        @SerializedName("buy_cnt")
        public long buyCnt;
        public String source = "";
        /** Words a search finds the good by, besides its title. */
        public List<String> keywords = new ArrayList<>();
        /** How many can still be exchanged. */
        public int stock;
        @SerializedName("preview_pics")
        public List<String> previewPics = new ArrayList<>();
        @SerializedName("explain_pics")
        public List<String> explainPics = new ArrayList<>();
        public List<String> videos = new ArrayList<>();
        public List<Color> colors = new ArrayList<>();
        public List<Other> others = new ArrayList<>();
        public List<Coupon> coupon = new ArrayList<>();
        public List<Discount> discounts = new ArrayList<>();

        /** The score of one piece with these options; -1 when they are not this good's options. */
        public long score(String colorKey, String otherKey) {
            Color c = null;
            for (Color x : colors) {
                if (x.key.equals(colorKey)) c = x;
            }
            if (c == null) return -1;
            if (others.isEmpty()) return otherKey == null || otherKey.isEmpty() ? c.score : -1;
            for (Other o : others) {
                if (o.key.equals(otherKey)) return c.score + o.add;
            }
            return -1;
        }

        /** The cheapest piece (the score the lists show). */
        public long minScore() {
            long min = Long.MAX_VALUE;
            for (Color c : colors) {
                long s = c.score + (others.isEmpty() ? 0 : cheapestOther().add);
                min = Math.min(min, s);
            }
            return min == Long.MAX_VALUE ? 0 : min;
        }

        public Color cheapestColor() {
            Color best = null;
            for (Color c : colors) {
                if (best == null || c.score < best.score) best = c;
            }
            return best;
        }

        public Other cheapestOther() {
            Other best = null;
            for (Other o : others) {
                if (best == null || o.add < best.add) best = o;
            }
            return best;
        }

        /** "颜色 其他" of the chosen options, as an order shows them. */
        public String propText(String colorKey, String otherKey) {
            StringBuilder sb = new StringBuilder();
            for (Color c : colors) {
                if (c.key.equals(colorKey)) sb.append(c.value);
            }
            for (Other o : others) {
                if (o.key.equals(otherKey)) sb.append(sb.length() > 0 ? " " : "").append(o.value);
            }
            return sb.toString();
        }
    }

    /** A child's wish for a good; ms (unique, rising) orders and pages the lists. */
    public static class Wish {
        public long uid;
        public String pid;
        public long ms;
    }

    /** An exchange order of a child; its score was taken from the child when it was placed. */
    public static class Order {
        public long id;
        /** The number shown to people. */
        public String orderNo;
        public long uid;
        public String bid;
        public String pid;
        public String title;
        public String picUrl;
        public String colorKey;
        public String otherKey;
        public String prop;
        public int count;
        /** The whole order's score. */
        public long score;
        public int status;
        public String buyer;
        public String address;
        public String delivery = "";
        public long createdAt;
    }

    /** A family's shipping address (the app's address pages add them). */
    public static class Address {
        public long id;
        public String bid;
        public String name;
        public String phone;
        public String showAddress;
        public boolean isDefault;
    }

    /** The catalogue file as it ships. */
    private static class Catalogue {
        List<GoodsClass> classes;
        @SerializedName("roll_words")
        List<String> rollWords;
        @SerializedName("hot_words")
        List<String> hotWords;
        List<Good> goods;
    }

    private static final String CATALOGUE = "shop_goods.json";
    private static String catalogueText;

    public final List<GoodsClass> classes = new ArrayList<>();
    public final Map<String, Good> goods = new LinkedHashMap<>();
    public final List<String> rollWords = new ArrayList<>();
    /** How often each word was searched; the file's hot words start with a head start. */
    public final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    public final List<Wish> wishes = new ArrayList<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    private long lastWishMs;
    private long nextId;

    /** Back to the catalogue as shipped: no wishes, orders or addresses. */
    public void clear() {
        Catalogue c = StubServer.GSON.fromJson(catalogue(), Catalogue.class);
        classes.clear();
        classes.addAll(c.classes);
        goods.clear();
        for (Good g : c.goods) goods.put(g.pid, g);
        rollWords.clear();
        rollWords.addAll(c.rollWords);
        searchCounts.clear();
        for (int i = 0; i < c.hotWords.size(); i++) {
            searchCounts.put(c.hotWords.get(i), 10 * (c.hotWords.size() - i));
        }
        wishes.clear();
        orders.clear();
        addresses.clear();
        lastWishMs = 0;
        nextId = 0;
    }

    public long newId() {
        return ++nextId;
    }

    /** Now in ms, above every earlier wish's ms (the wish lists page by it). */
    public long nextWishMs() {
        lastWishMs = Math.max(System.currentTimeMillis(), lastWishMs + 1);
        return lastWishMs;
    }

    public Wish wish(long uid, String pid) {
        for (Wish w : wishes) {
            if (w.uid == uid && w.pid.equals(pid)) return w;
        }
        return null;
    }

    public Good good(String pid) throws StubServer.Biz {
        Good g = pid == null ? null : goods.get(pid);
        if (g == null) throw refuse(ERR_BAD, "该奖品不存在或已下架");
        return g;
    }

    /**
     * Child u exchanges count pieces of good pid with these options, sent to that address: their
     * score times count is taken from u's score and from the stock; the order waits for the parent.
     */
    public Order placeOrder(State.User u, String pid, String colorKey, String otherKey, long count,
                            String name, String phone, String showAddress) throws StubServer.Biz {
        if (u.role != State.ROLE_CHILD) throw refuse(ERR_BAD, "只有宝贝账号可以操作");
        Good g = good(pid);
        if (count < 1 || count > 99) throw refuse(ERR_BAD, "兑换数量不正确");
        long one = g.score(colorKey, otherKey);
        if (one < 0) throw refuse(ERR_BAD, "请选择商品规格");
        if (showAddress == null || showAddress.trim().isEmpty()) throw refuse(ERR_BAD, "请填写收件地址");
        if (g.stock < count) {
            throw refuse(ERR_EXCHANGE, g.stock == 0 ? "该奖品已兑完，看看别的吧" : "库存不足，最多可兑换" + g.stock + "件");
        }
        long total = one * count;
        if (u.score < total) throw notEnough(total - u.score);
        u.score -= total;
        g.stock -= (int) count;
        g.buyCnt += count;
        Order od = new Order();
        od.id = newId();
        od.orderNo = String.format(Locale.ROOT, "ZY%tY%<tm%<td%06d", new Date(), od.id);
        od.uid = u.uid;
        od.bid = u.bid;
        od.pid = g.pid;
        od.title = g.title;
        od.picUrl = g.previewPics.isEmpty() ? "" : g.previewPics.get(0);
        for (Color c : g.colors) {
            if (c.key.equals(colorKey) && c.img != null && !c.img.isEmpty()) od.picUrl = c.img;
        }
        od.colorKey = colorKey;
        od.otherKey = otherKey;
        od.prop = g.propText(colorKey, otherKey);
        od.count = (int) count;
        od.score = total;
        od.status = ORDER_WAIT;
        od.buyer = u.name;
        od.address = ((name == null ? "" : name) + " " + (phone == null ? "" : phone) + " " + showAddress).trim();
        od.createdAt = System.currentTimeMillis() / 1000;
        orders.put(od.id, od);
        return od;
    }

    /**
     * The parent's review of a waiting order of the family: approved, or refused (the score goes
     * back to the child, the pieces back to the stock).
     */
    public void review(State state, State.User parent, Order od, boolean approve) throws StubServer.Biz {
        if (parent.role != State.ROLE_ADMIN || !parent.bid.equals(od.bid)) throw refuse(ERR_BAD, "只有家长可以审核订单");
        if (od.status != ORDER_WAIT) throw refuse(ERR_BAD, "该订单已处理");
        if (approve) {
            od.status = ORDER_APPROVED;
            return;
        }
        od.status = ORDER_CANCEL;
        State.User child = state.user(od.uid);
        if (child != null) child.score += od.score;
        Good g = goods.get(od.pid);
        if (g != null) {
            g.stock += od.count;
            g.buyCnt -= od.count;
        }
    }

    /** A refusal the app shows: the message is {"title","content"}. */
    public static StubServer.Biz refuse(int code, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("title", "");
        m.addProperty("content", content);
        return new StubServer.Biz(code, m.toString());
    }

    static StubServer.Biz notEnough(long missing) {
        return refuse(ERR_EXCHANGE, "积分不足，还差" + missing + "积分");
    }

    /** Child u wishes for good g (once: wishing again keeps the first wish). */
    public Wish addWish(State.User u, Good g) throws StubServer.Biz {
        if (u.role != State.ROLE_CHILD) throw refuse(ERR_BAD, "只有宝贝账号可以操作");
        Wish w = wish(u.uid, g.pid);
        if (w == null) {
            w = new Wish();
            w.uid = u.uid;
            w.pid = g.pid;
            w.ms = nextWishMs();
            wishes.add(w);
        }
        return w;
    }

    public void removeWish(State.User u, Good g) throws StubServer.Biz {
        if (u.role != State.ROLE_CHILD) throw refuse(ERR_BAD, "只有宝贝账号可以操作");
        Wish w = wish(u.uid, g.pid);
        if (w != null) wishes.remove(w);
    }

    /** A shipping address of family bid (the first one it adds is its default). */
    public Address addAddress(String bid, String name, String phone, String showAddress) {
        Address a = new Address();
        a.id = newId();
        a.bid = bid;
        a.name = name;
        a.phone = phone;
        a.showAddress = showAddress;
        boolean first = true;
        for (Address x : addresses) {
            if (x.bid.equals(bid)) first = false;
        }
        a.isDefault = first;
        addresses.add(a);
        return a;
    }

    public List<Address> addresses(String bid) {
        List<Address> out = new ArrayList<>();
        for (Address a : addresses) {
            if (a.bid.equals(bid)) out.add(a);
        }
        return out;
    }

    /** The words searched most, most first. */
    public List<String> hotWords(int max) {
        List<Map.Entry<String, Integer>> all = new ArrayList<>(searchCounts.entrySet());
        all.sort((a, b) -> b.getValue() - a.getValue());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < all.size() && i < max; i++) out.add(all.get(i).getKey());
        return out;
    }

    private static synchronized String catalogue() {
        if (catalogueText == null) {
            try (InputStream in = open()) {
                catalogueText = new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException("can't read the shop catalogue " + CATALOGUE, e);
            }
        }
        return catalogueText;
    }

    /** From the class path when it was copied there, else from the source tree it ships in. */
    private static InputStream open() throws IOException {
        InputStream in = ShopStore.class.getResourceAsStream(CATALOGUE);
        if (in != null) return in;
        File f = new File(System.getProperty("user.dir"), "stubs/server/stub/server/" + CATALOGUE);
        return new FileInputStream(f);
    }
}
