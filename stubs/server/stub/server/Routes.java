package stub.server;

/** Registers every API area's paths on the server stand-in. */
final class Routes {

    private Routes() {
    }

    static void registerAll(StubServer s) {
        MixerRoutes.register(s);
        UserRoutes.register(s);
        NoticeRoutes.register(s);
        SessionRoutes.register(s);
        PageRoutes.register(s);
        WebPageRoutes.register(s);
        ShopRoutes.register(s);
        TaskRoutes.register(s);
        MemberRoutes.register(s);
        UploadRoutes.register(s);
        BabyRoutes.register(s);
        SmsRoutes.register(s);
        SettingsRoutes.register(s);
        SigninRoutes.register(s);
        PayRoutes.register(s);
        NoticeListRoutes.register(s);
        AIChatRoutes.register(s);
    }
}
