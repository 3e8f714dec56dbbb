package stub.server;

/**
 * What a freshly set-up server holds before anyone uses it: the config centre's values, the "me"
 * page's service menu and the agreement pages. "{server}" in a value stands for the address the
 * app reached the server at (it is filled in per request, so no address is written down here).
 */
final class Defaults {

    private Defaults() {
    }

    static void fill(State s) {
        s.config.put("agreement", webview("{server}/pages/agreement/terms.html"));
        s.config.put("privacy", webview("{server}/pages/agreement/privacy.html"));
        s.config.put("child_privacy", webview("{server}/pages/agreement/privacykid.html"));
        s.config.put("recharge_agree", webview("{server}/pages/agreement/recharge.html"));
        s.config.put("score_list_url", webview("{server}/h5/score/records"));
        s.config.put("mine_shopping_address", webview("{server}/h5/address/list"));
        s.config.put("trade_shopping_address", webview("{server}/h5/address/select"));
        s.config.put("website", "{server}/");
        s.config.put("wx_customer_url", "{server}/pages/customer.html");
        s.config.put("wx_company_id", "zypd-stand-in");
        s.config.put("add_member_max_number", 5);
        s.config.put("evaluate_tips", "完成一次AI测评需要消耗积分");

        s.pages.put("/pages/agreement/terms.html", new String[]{"用户协议",
                "欢迎使用本应用。家长账号可为孩子发布任务、审核完成情况并发放积分，孩子可用积分兑换奖品。"});
        s.pages.put("/pages/agreement/privacy.html", new String[]{"隐私政策",
                "我们仅收集提供服务所必需的信息：手机号用于登录，家庭成员信息用于任务与积分记录。"});
        s.pages.put("/pages/agreement/privacykid.html", new String[]{"儿童隐私保护指引",
                "孩子的信息由家长添加和管理，家长可随时修改或删除。"});
        s.pages.put("/pages/agreement/recharge.html", new String[]{"充值协议",
                "积分购买后不可退还，仅限在本应用内使用。"});
        s.pages.put("/pages/customer.html", new String[]{"在线客服", "客服工作时间：9:00-18:00。"});

        service(s, "service", "家庭成员", "zypd.user.list", "zypd://zypd.user.list");
        service(s, "service", "购买积分", "zypd.pay.score", "zypd://zypd.score.pay");
        service(s, "service", "邀请码", "zypd.invite.submit", "zypd://zypd.invite.submit");
        service(s, "more", "联系客服", "zypd.customer", "{server}/pages/customer.html");
        service(s, "more", "设置", "router.setting", "zypd://zypd.router.setting");
    }

    private static void service(State s, String place, String title, String module, String jump) {
        State.Service v = new State.Service();
        v.id = s.newId();
        v.place = place;
        v.title = title;
        v.module = module;
        v.moduleId = module;
        v.jumpUrl = jump;
        v.iconUrl = "{server}/static/icon/" + module + ".png";
        s.services.add(v);
    }

    /** The app's router link that opens url in its WebView (params={"url":...}, URL-encoded). */
    static String webview(String url) {
        try {
            return "zypd://zypd.router.webview?params="
                    + java.net.URLEncoder.encode("{\"url\":\"" + url + "\"}", "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
