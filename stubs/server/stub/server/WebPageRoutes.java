package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The H5 pages the app opens in its WebView from the config centre's links (the score records,
 * the shipping addresses and the address picker) and the data they load. A page learns who is
 * asking through the app's JS bridge: it has its query signed by utils/signature and sends it with
 * its request, which the server checks like any of the app's own (Req.session()).
 */
final class WebPageRoutes {

    private WebPageRoutes() {
    }

    /** What every page's script shares: the bridge call and the signed request. */
    private static final String SCRIPT = "var n=0;"
            + "function bridge(api,params,done){var cb='__cb'+(++n);window[cb]=function(flag,data){delete window[cb];"
            + "if(done)done(JSON.parse(decodeURIComponent(decodeURIComponent(data))));};"
            + "prompt('xiaoenaisdk://'+api+'?flag='+n+'&callback='+cb+'&params='+encodeURIComponent(JSON.stringify(params||{})));}"
            + "function fail(msg){document.getElementById('msg').textContent=msg;}"
            + "function signed(path,params,done){bridge('utils/signature',params,function(r){"
            + "if(!r.success){fail(r.error.message);return;}"
            + "var q=JSON.parse(decodeURIComponent(atob(r.data.result).replace(/\\+/g,' ')));var s=[];"
            + "for(var k in q)s.push(encodeURIComponent(k)+'='+encodeURIComponent(q[k]));"
            + "var x=new XMLHttpRequest();x.open('GET',path+'?'+s.join('&'));"
            + "x.onload=function(){var b=JSON.parse(x.responseText);if(x.status==200)done(b);else fail(b.message);};x.send();});}"
            + "function row(text,onclick){var li=document.createElement('li');li.textContent=text;"
            + "if(onclick)li.onclick=onclick;document.getElementById('list').appendChild(li);}";

    static void register(StubServer s) {
        page(s, "/h5/score/records", "收支记录",
                "signed('/zypd_h5/v1/score/records',{},function(d){"
                        + "document.getElementById('msg').textContent='当前积分：'+d.score;"
                        + "d.list.forEach(function(r){row(r.title+'  '+(r.score>0?'+':'')+r.score);});});", "");
        page(s, "/h5/address/list", "我的收货地址",
                "function load(){document.getElementById('list').innerHTML='';"
                        + "signed('/zypd_trade/v1/address/list',{},function(d){d.list.forEach(function(a){"
                        + "row(a.name+' '+a.phone+' '+a.show_address+(a.is_default?'（默认）':''));});});}"
                        + "function add(){var f=document.forms[0];signed('/zypd_h5/v1/address/add',"
                        + "{name:f.name.value,phone:f.phone.value,show_address:f.addr.value},function(){f.reset();load();});return false;}"
                        + "load();",
                "<form onsubmit=\"return add()\"><input name=\"name\" placeholder=\"收件人\">"
                        + "<input name=\"phone\" placeholder=\"手机号\"><input name=\"addr\" placeholder=\"详细地址\">"
                        + "<button>新增地址</button></form>");
        // picking an address hands its id to the app and closes the page
        page(s, "/h5/address/select", "选择收货地址",
                "signed('/zypd_trade/v1/address/list',{},function(d){"
                        + "if(!d.list.length)fail('还没有收货地址，请先在设置中添加');"
                        + "d.list.forEach(function(a){row(a.name+' '+a.phone+' '+a.show_address,function(){"
                        + "bridge('event.address.select',{id:a.id});bridge('event/closeCurrentPage',{});});});});", "");

        // the caller's score and where it came from and went: tasks approved, exchanges (and
        // their refunds when the parent refused them), newest first
        s.route("/zypd_h5/v1/score/records", req -> {
            State.User u = req.user();
            List<JsonObject> rows = new ArrayList<>();
            for (TaskStore.Task t : req.state.tasks.tasks.values()) {
                if (t.status != TaskStore.ENDED || !t.bid.equals(u.bid)) continue;
                if (t.executorUid == u.uid) {
                    rows.add(record("完成任务：" + t.desc, t.score, t.createdAt));
                } else if (u.role == State.ROLE_ADMIN) {
                    State.User child = req.state.user(t.executorUid);
                    rows.add(record("奖励" + (child == null ? "" : child.name) + "：" + t.desc, -t.score, t.createdAt));
                }
            }
            for (ShopStore.Order od : req.state.shop.orders.values()) {
                if (od.uid != u.uid) continue;
                rows.add(record("兑换：" + od.title + "×" + od.count, -od.score, od.createdAt));
                if (od.status == ShopStore.ORDER_CANCEL) {
                    rows.add(record("兑换退回：" + od.title, od.score, od.createdAt));
                }
            }
            rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject r : rows) list.add(r);
            JsonObject o = new JsonObject();
            o.addProperty("score", u.score);
            o.add("list", list);
            return o;
        });

        // a new shipping address of the caller's family (the first one is the default)
        s.route("/zypd_h5/v1/address/add", req -> {
            State.User u = req.user();
            String name = req.param("name", "").trim();
            String phone = req.param("phone", "").trim();
            String address = req.param("show_address", "").trim();
            if (name.isEmpty()) throw ShopStore.refuse(ShopStore.ERR_BAD, "请填写收件人");
            if (!phone.matches("1\\d{10}")) throw ShopStore.refuse(ShopStore.ERR_BAD, "请填写正确的手机号");
            if (address.isEmpty()) throw ShopStore.refuse(ShopStore.ERR_BAD, "请填写详细地址");
            ShopStore.Address a = req.state.shop.addAddress(u.bid, name, phone, address);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("is_default", a.isDefault);
            return o;
        });
    }

    private static JsonObject record(String title, long score, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("score", score);
        o.addProperty("time", time);
        return o;
    }

    private static void page(StubServer s, String path, String title, String script, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1>" + body + "<p id=\"msg\"></p><ul id=\"list\"></ul>"
                + "<script>" + SCRIPT + script + "</script></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        s.route(path, req -> new StubServer.Raw(bytes, "text/html;charset=UTF-8"));
    }
}
