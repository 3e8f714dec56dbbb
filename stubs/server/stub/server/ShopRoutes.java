package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * /zypd_trade/v1/...: the rewards shop (ShopApi, MixerApi's address list). Goods by class and by
 * search, a good's detail, the children's wishes, exchange orders paid with the child's score
 * (taken when the order is placed, given back when the parent refuses it) and the parent's review.
 * A refusal is a business error whose message is {"title","content"}, the form the app shows.
 */
final class ShopRoutes {

    private static final int ERR_EXCHANGE = ShopStore.ERR_EXCHANGE;
    private static final int ERR_BAD = ShopStore.ERR_BAD;

    /** Wish and order pages. */
    private static final int PAGE = 20;
    /** Seconds until the app asks for the goods classes again. */
    private static final long CLASS_TTL = 3600;

    private ShopRoutes() {
    }

    static void register(StubServer s) {
        // ShopTypeEntity: the goods classes (the shop's tabs)
        s.route("/zypd_trade/v1/goods/get_class", req -> {
            req.user();
            JsonArray list = new JsonArray();
            for (ShopStore.GoodsClass c : shop(req).classes) {
                JsonObject o = new JsonObject();
                o.addProperty("class_id", c.classId);
                o.addProperty("class_name", c.className);
                o.addProperty("new_tips", c.newTips);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("update_new_ts", System.currentTimeMillis() / 1000 + CLASS_TTL);
            return o;
        });

        // ShopListEntity: a page (limit/offset) of one class
        s.route("/zypd_trade/v1/goods/get_list_by_class", req -> {
            req.user();
            int classId = (int) number(req, "class_id");
            boolean known = false;
            for (ShopStore.GoodsClass c : shop(req).classes) {
                if (c.classId == classId) known = true;
            }
            if (!known) throw refuse(ERR_BAD, "该分类不存在");
            List<ShopStore.Good> all = new ArrayList<>();
            for (ShopStore.Good g : shop(req).goods.values()) {
                if (g.classId == classId) all.add(g);
            }
            return page(req, all);
        });

        // ShopDetailEntity: the good with its options and their scores, and the caller's wish
        s.route("/zypd_trade/v1/goods/get_detail", req -> {
            State.User u = req.user();
            ShopStore.Good g = good(req, text(req, "pid"));
            JsonObject o = new JsonObject();
            o.addProperty("pid", g.pid);
            o.addProperty("title", g.title);
            o.addProperty("price", g.price);
            o.addProperty("tip_price", String.valueOf(g.minScore()));
            o.addProperty("source", g.source);
            o.addProperty("buy_cnt", sold(g));
            o.add("videos", urls(req, g.videos));
            o.add("preview_pics", urls(req, g.previewPics));
            o.add("explain_pics", urls(req, g.explainPics));
            o.add("coupon", StubServer.GSON.toJsonTree(g.coupon));
            o.addProperty("jump_url", "");
            o.addProperty("tb_pid", "");
            ShopStore.Color cheapColor = g.cheapestColor();
            ShopStore.Other cheapOther = g.cheapestOther();
            o.addProperty("default_color_prop", cheapColor == null ? "" : cheapColor.key);
            o.addProperty("default_other_prop", cheapOther == null ? "" : cheapOther.key);
            o.addProperty("is_wish", shop(req).wish(u.uid, g.pid) != null);
            o.addProperty("allow_wish", u.role == State.ROLE_CHILD);
            JsonObject skus = new JsonObject();
            JsonArray prices = new JsonArray();
            JsonArray colors = new JsonArray();
            JsonArray others = new JsonArray();
            for (ShopStore.Color c : g.colors) {
                JsonObject co = new JsonObject();
                co.addProperty("key", c.key);
                co.addProperty("value", c.value);
                co.addProperty("score", String.valueOf(c.score));
                co.addProperty("img", req.resolve(c.img));
                colors.add(co);
                if (g.others.isEmpty()) {
                    prices.add(price(c.key, c.score));
                }
                for (ShopStore.Other x : g.others) {
                    prices.add(price(c.key + ";" + x.key, c.score + x.add));
                }
            }
            for (ShopStore.Other x : g.others) {
                JsonObject oo = new JsonObject();
                oo.addProperty("key", x.key);
                oo.addProperty("value", x.value);
                others.add(oo);
            }
            skus.add("price", prices);
            skus.add("colors", colors);
            skus.add("others", others);
            o.add("skus", skus);
            return o;
        });

        // SearchBoxEntity: the words searched most, and the words the shop's search box rolls
        s.route("/zypd_trade/v1/search/get_box_info", req -> {
            req.user();
            JsonObject o = new JsonObject();
            o.add("hot_words", StubServer.GSON.toJsonTree(shop(req).hotWords(8)));
            o.add("roll_words", StubServer.GSON.toJsonTree(shop(req).rollWords));
            return o;
        });

        // SearchContactWordsEntity: goods titles and keywords holding the typed text, those that
        // start with it first
        s.route("/zypd_trade/v1/search/contact_words", req -> {
            req.user();
            String kw = text(req, "key_word").trim().toLowerCase(Locale.ROOT);
            Set<String> first = new LinkedHashSet<>();
            Set<String> rest = new LinkedHashSet<>();
            for (ShopStore.Good g : shop(req).goods.values()) {
                List<String> words = new ArrayList<>(g.keywords);
                words.add(0, g.title);
                for (String w : words) {
                    String lw = w.toLowerCase(Locale.ROOT);
                    if (lw.startsWith(kw)) {
                        first.add(w);
                    } else if (lw.contains(kw)) {
                        rest.add(w);
                    }
                }
            }
            first.addAll(rest);
            List<String> out = new ArrayList<>();
            for (String w : first) {
                if (out.size() == 10) break;
                out.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("list", StubServer.GSON.toJsonTree(out));
            return o;
        });

        // ShopListEntity: goods whose title or keywords hold the word, sorted as asked
        // (0 title matches first, 1 most exchanged, 2 fewest points, 3 most points), only those
        // with a coupon when has_coupon; a new search's word counts toward the hot words
        s.route("/zypd_trade/v1/search/do", req -> {
            req.user();
            String kw = text(req, "key_word").trim();
            String lkw = kw.toLowerCase(Locale.ROOT);
            int sort = (int) number(req, "sort_type");
            if (sort < 0 || sort > 3) throw refuse(ERR_BAD, "排序方式不正确");
            boolean coupon = Boolean.parseBoolean(req.param("has_coupon", "false"));
            List<ShopStore.Good> byTitle = new ArrayList<>();
            List<ShopStore.Good> byWord = new ArrayList<>();
            for (ShopStore.Good g : shop(req).goods.values()) {
                if (coupon && g.coupon.isEmpty()) continue;
                if (g.title.toLowerCase(Locale.ROOT).contains(lkw)) {
                    byTitle.add(g);
                    continue;
                }
                for (String w : g.keywords) {
                    if (w.toLowerCase(Locale.ROOT).contains(lkw)) {
                        byWord.add(g);
                        break;
                    }
                }
            }
            List<ShopStore.Good> found = new ArrayList<>(byTitle);
            found.addAll(byWord);
            if (sort == 1) {
                found.sort(Comparator.comparingLong((ShopStore.Good g) -> g.buyCnt).reversed());
            } else if (sort == 2) {
                found.sort(Comparator.comparingLong(ShopStore.Good::minScore));
            } else if (sort == 3) {
                found.sort(Comparator.comparingLong(ShopStore.Good::minScore).reversed());
            }
            // a new search (not a re-sort, filter or next page of one)
            if (number(req, "offset") == 0 && sort == 0 && !coupon) shop(req).searchCounts.merge(kw, 1, Integer::sum);
            return page(req, found);
        });

        // a child puts a good on its wish list (logic 0) or takes it off (logic 1)
        s.route("/zypd_trade/v1/wish/do", req -> {
            State.User u = req.user();
            ShopStore.Good g = good(req, text(req, "pid"));
            long logic = number(req, "logic");
            if (logic == 0) {
                shop(req).addWish(u, g);
            } else if (logic == 1) {
                shop(req).removeWish(u, g);
            } else {
                throw refuse(ERR_BAD, "操作不正确");
            }
            JsonObject o = new JsonObject();
            o.addProperty("is_wish", logic == 0);
            return o;
        });

        // WishListEntity: a child's own wishes, or for the parent every child's with its name;
        // newest first, the page after last_ms
        s.route("/zypd_trade/v1/wish/list", req -> {
            State.User u = req.user();
            long lastMs = number(req, "last_ms");
            ShopStore store = shop(req);
            List<ShopStore.Wish> mine = new ArrayList<>();
            for (ShopStore.Wish w : store.wishes) {
                State.User who = req.state.user(w.uid);
                if (who == null || !who.bid.equals(u.bid)) continue;
                if (u.role != State.ROLE_ADMIN && w.uid != u.uid) continue;
                if (lastMs > 0 && w.ms >= lastMs) continue;
                mine.add(w);
            }
            mine.sort(Comparator.comparingLong((ShopStore.Wish w) -> w.ms).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < mine.size() && i < PAGE; i++) {
                ShopStore.Wish w = mine.get(i);
                ShopStore.Good g = store.goods.get(w.pid);
                JsonObject o = new JsonObject();
                o.addProperty("pid", g.pid);
                o.addProperty("title", g.title);
                o.addProperty("pic_url", req.resolve(first(g.previewPics)));
                o.addProperty("tip_price", String.valueOf(g.minScore()));
                o.addProperty("wisher", u.role == State.ROLE_ADMIN ? req.state.user(w.uid).name + "的心愿" : "");
                o.addProperty("ms", w.ms);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // OrderListEntity: a child's own orders, or for the parent the whole family's; newest
        // first, the page after last_flag
        s.route("/zypd_trade/v1/order/list", req -> {
            State.User u = req.user();
            long lastFlag = number(req, "last_flag");
            List<ShopStore.Order> mine = new ArrayList<>();
            for (ShopStore.Order od : shop(req).orders.values()) {
                if (!visible(u, od)) continue;
                if (lastFlag > 0 && od.id >= lastFlag) continue;
                mine.add(od);
            }
            mine.sort(Comparator.comparingLong((ShopStore.Order od) -> od.id).reversed());
            JsonArray list = new JsonArray();
            for (int i = 0; i < mine.size() && i < PAGE; i++) {
                ShopStore.Order od = mine.get(i);
                JsonObject o = orderJson(req, od);
                o.addProperty("flag", od.id);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // whether the good can be exchanged now: in stock, and a child has the points for one
        s.route("/zypd_trade/v1/order/exchange_check", req -> {
            State.User u = req.user();
            ShopStore.Good g = good(req, text(req, "pid"));
            if (g.stock <= 0) throw refuse(ERR_EXCHANGE, "该奖品已兑完，看看别的吧");
            if (u.role == State.ROLE_CHILD && u.score < g.minScore()) throw ShopStore.notEnough(g.minScore() - u.score);
            return new JsonObject();
        });

        // a child's exchange: the options' score times the count is taken from the child's
        // score, the order waits for the parent
        s.route("/zypd_trade/v1/order/submit", req -> {
            State.User u = req.user();
            String pid = text(req, "pid");
            long count = number(req, "count");
            JsonObject address = req.body == null || !req.body.has("address_info") || !req.body.get("address_info").isJsonObject()
                    ? null : req.body.getAsJsonObject("address_info");
            ShopStore.Order od = shop(req).placeOrder(u, pid, req.param("color_prop_key", ""), req.param("other_prop_key", ""),
                    count, string(address, "name"), string(address, "phone"), string(address, "show_address"));
            req.state.notices.add(req.state, req.state.family(u.bid).admin(), "兑换待审核",
                    u.name + "申请兑换：" + od.title + "，请审核", "zypd://zypd.order.detail?id=" + od.id);
            JsonObject o = new JsonObject();
            o.addProperty("id", od.id);
            o.addProperty("order_id", od.orderNo);
            return o;
        });

        // the parent's review of a waiting order: approved, or refused (the points go back to the
        // child, the pieces back to the stock)
        s.route("/zypd_trade/v1/order/approve", req -> {
            State.User u = req.user();
            ShopStore.Order od = order(req, u);
            String approve = text(req, "approve");
            if (!"true".equals(approve) && !"false".equals(approve)) throw refuse(ERR_BAD, "审核结果不正确");
            shop(req).review(req.state, u, od, "true".equals(approve));
            State.User buyer = req.state.user(od.uid);
            if (buyer != null) req.state.notices.add(req.state, buyer, "兑换审核结果", "你兑换的" + od.title
                    + ("true".equals(approve) ? "已通过审核" : "未通过审核，积分已退回"), "zypd://zypd.order.detail?id=" + od.id);
            return new JsonObject();
        });

        // OrderDetailEntity: one order; the parent may act on it while it waits
        s.route("/zypd_trade/v1/order/detail", req -> {
            State.User u = req.user();
            ShopStore.Order od = order(req, u);
            JsonObject o = orderJson(req, od);
            o.addProperty("pid", od.pid);
            o.addProperty("address", od.address);
            o.addProperty("delivery", od.delivery);
            o.addProperty("buyer", od.buyer);
            o.addProperty("order_id", od.orderNo);
            o.addProperty("show_action", u.role == State.ROLE_ADMIN && od.status == ShopStore.ORDER_WAIT);
            return o;
        });

        // removes a refused (cancelled) order from the lists
        s.route("/zypd_trade/v1/order/del", req -> {
            State.User u = req.user();
            ShopStore.Order od = order(req, u);
            if (od.status != ShopStore.ORDER_CANCEL) throw refuse(ERR_BAD, "只能删除已取消的订单");
            shop(req).orders.remove(od.id);
            return new JsonObject();
        });

        // AddressListEntity: the caller's family's shipping addresses
        s.route("/zypd_trade/v1/address/list", req -> {
            State.User u = req.user();
            JsonArray list = new JsonArray();
            for (ShopStore.Address a : shop(req).addresses(u.bid)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("name", a.name);
                o.addProperty("phone", a.phone);
                o.addProperty("show_address", a.showAddress);
                o.addProperty("is_default", a.isDefault);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });

        // goods pictures: a plain square each, its colour from the picture's name
        s.routePrefix("/static/shop/", req -> {
            if (!req.path.endsWith(".png")) {
                return new StubServer.Raw(404, "没有该文件".getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
            }
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.45f, 0.9f).getRGB();
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubServer.Raw(out.toByteArray(), "image/png");
        });
    }

    private static ShopStore shop(StubServer.Req req) {
        return req.state.shop;
    }

    private static StubServer.Biz refuse(int code, String content) {
        return ShopStore.refuse(code, content);
    }

    private static String text(StubServer.Req req, String name) throws StubServer.Biz {
        String v = req.param(name);
        if (v == null || v.trim().isEmpty()) throw refuse(ERR_BAD, "缺少参数：" + name);
        return v;
    }

    /** A whole number parameter; Gson sends the app's numbers as 20.0, so that is read too. */
    private static long number(StubServer.Req req, String name) throws StubServer.Biz {
        String v = text(req, name);
        try {
            double d = Double.parseDouble(v);
            if (d != Math.floor(d) || Double.isInfinite(d)) throw new NumberFormatException(v);
            return (long) d;
        } catch (NumberFormatException e) {
            throw refuse(ERR_BAD, "参数不正确：" + name);
        }
    }

    private static String string(JsonObject o, String name) {
        if (o == null) return "";
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static ShopStore.Good good(StubServer.Req req, String pid) throws StubServer.Biz {
        return shop(req).good(pid);
    }

    /** A child sees its own orders, the parent every order of the family. */
    private static boolean visible(State.User u, ShopStore.Order od) {
        return u.role == State.ROLE_ADMIN ? od.bid.equals(u.bid) : od.uid == u.uid;
    }

    private static ShopStore.Order order(StubServer.Req req, State.User u) throws StubServer.Biz {
        long id = number(req, "id");
        ShopStore.Order od = shop(req).orders.get(id);
        if (od == null || !visible(u, od)) throw refuse(ERR_BAD, "订单不存在");
        return od;
    }

    private static JsonObject orderJson(StubServer.Req req, ShopStore.Order od) {
        JsonObject o = new JsonObject();
        o.addProperty("id", od.id);
        o.addProperty("title", od.title);
        o.addProperty("pic_url", req.resolve(od.picUrl));
        o.addProperty("prop", od.prop);
        o.addProperty("score", String.valueOf(od.score));
        o.addProperty("count", "x" + od.count);
        o.addProperty("status", od.status);
        return o;
    }

    /** limit/offset page of goods as the lists show them, with the number of all. */
    private static JsonObject page(StubServer.Req req, List<ShopStore.Good> all) throws StubServer.Biz {
        long limit = number(req, "limit");
        long offset = number(req, "offset");
        if (limit < 1 || limit > 50 || offset < 0) throw refuse(ERR_BAD, "分页参数不正确");
        JsonArray list = new JsonArray();
        Iterator<ShopStore.Good> it = all.listIterator((int) Math.min(offset, all.size()));
        while (it.hasNext() && list.size() < limit) {
            ShopStore.Good g = it.next();
            JsonObject o = new JsonObject();
            o.addProperty("pid", g.pid);
            o.addProperty("title", g.title);
            o.addProperty("icon_url", req.resolve(first(g.previewPics)));
            o.addProperty("price", g.price);
            o.addProperty("tip_price", String.valueOf(g.minScore()));
            o.addProperty("buy_cnt", sold(g));
            o.addProperty("source", g.source);
            o.addProperty("jump_url", "");
            o.addProperty("tb_pid", "");
            o.addProperty("is_last", false);
            o.add("discounts", StubServer.GSON.toJsonTree(g.discounts));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        return o;
    }

    private static JsonObject price(String properties, long score) {
        JsonObject p = new JsonObject();
        p.addProperty("properties", properties);
        p.addProperty("score_str", String.valueOf(score));
        return p;
    }

    private static String sold(ShopStore.Good g) {
        return "已兑换" + g.buyCnt + "件";
    }

    private static JsonArray urls(StubServer.Req req, List<String> paths) {
        JsonArray a = new JsonArray();
        for (String p : paths) a.add(req.resolve(p));
        return a;
    }

    private static String first(List<String> l) {
        return l.isEmpty() ? "" : l.get(0);
    }
}
