/*
 * Builds navigation "station" objects from a URI string or an Intent. Each station holds a module
 * name, a URI scheme, a route path and a target activity class name. Router.init stores a URI
 * rewriter, a query-parameter parser factory and a fallback handler in static fields, and hands
 * the interpolator and the parser factory to Jumper. createStationWithUri rewrites and parses the
 * URI, then walks one if-else chain of scheme-and-path tests and delegates to a nested module
 * class. Each nested class offers up to three builders per route: a bare one using the first path
 * alias, a URI one and an Intent one.
 */
package com.dorrotro.common.router;

import android.content.Intent;
import android.net.Uri;

import com.dorrotro.common.router.account.AccountStation;
import com.dorrotro.common.router.account.AuthStation;
import com.dorrotro.common.router.common.NotificationStation;
import com.dorrotro.common.router.common.PublicFragmentStation;
import com.dorrotro.common.router.common.WebViewStation;
import com.dorrotro.common.router.game.NativeGameStation;
import com.dorrotro.common.router.game.WebGameStation;
import com.dorrotro.common.router.home.LauncherStation;
import com.dorrotro.common.router.localalbum.CropImageStation;
import com.dorrotro.common.router.localalbum.CropStation;
import com.dorrotro.common.router.localalbum.PickPhotoStation;
import com.dorrotro.common.router.third.MiniProgramStation;
import com.dorrotro.common.router.zypd.AdminPsdActivityStation;
import com.dorrotro.common.router.zypd.EvaluateActivityStation;
import com.dorrotro.common.router.zypd.HomeStation;
import com.dorrotro.common.router.zypd.ImagePreviewStation;
import com.dorrotro.common.router.zypd.OrderDetailActivityStation;
import com.dorrotro.common.router.zypd.SearchActivityStation;
import com.dorrotro.common.router.zypd.SearchContentActivityStation;
import com.dorrotro.common.router.zypd.SecondAccountStation;
import com.dorrotro.common.router.zypd.SettingWebPageStation;
import com.dorrotro.common.router.zypd.ShopDetailActivityStation;
import com.dorrotro.common.router.zypd.TaskSearchStation;
import com.dorrotro.common.router.zypd.UserBabyDetailActivityStation;
import com.dorrotro.lib.router.Jumper;
import com.dorrotro.lib.router.StationInterpolator;
import com.dorrotro.lib.router.StationUnRegisterHandler;
import com.dorrotro.lib.router.UriTransformer;
import com.dorrotro.lib.router.Utils;
import com.dorrotro.lib.router.uriparam.UriParamsParser;
import com.dorrotro.lib.router.uriparam.UriParamsParserFactory;

/**
 * Holds no instance state. Every member is static, so the configuration passed to init is shared
 * by all callers in the process, and the most recent init call wins.
 */
public class Router {
    /**
     * Optional rewriter applied to each incoming URI string before parsing. While it is null,
     * createStationWithUri uses the string exactly as the caller passed it.
     */
    private static UriTransformer staticUriTransformer;
    /**
     * Fallback consulted only when no registered scheme-and-path pair matches. While it is null,
     * an unmatched URI yields a null station rather than an exception.
     */
    private static StationUnRegisterHandler<BaseStation> staticUnRegisterStationHandler;
    /**
     * createStationWithUri calls this without a null check, so init must run before any URI is
     * routed. The same factory object is also handed to Jumper, so Router and Jumper share one
     * parser source.
     */
    private static UriParamsParserFactory staticUriParamsFactory;

    /**
     * Overwrites all configuration on every call, so a later init replaces the earlier objects for
     * every following lookup. A null transformer or a null unregister handler just turns that step
     * off. A null parser factory leaves createStationWithUri unable to run.
     */
    public static void init(UriTransformer uriTransformer, UriParamsParserFactory uriParamsParserFactory, StationInterpolator<BaseStation> stationInterpolator, StationUnRegisterHandler<BaseStation> unRegisterStationHandler) {
        staticUriTransformer = uriTransformer;
        staticUnRegisterStationHandler = unRegisterStationHandler;
        staticUriParamsFactory = uriParamsParserFactory;
        // The interpolator is never kept in a Router field. Only Jumper holds it, so Router itself
        // does not apply it while building stations.
        Jumper.setInterpolator(stationInterpolator);
        // Registered after the interpolator. Both Jumper setters run on every init, so Jumper's
        // parser factory always matches staticUriParamsFactory once init returns.
        Jumper.setUriParamsParserFactory(uriParamsParserFactory);
    }

    /**
     * Turns a URI string into a filled station. The steps run in a fixed order: optional rewrite,
     * parse, router path extraction, scheme rebuild, creation of one parser, then each registered
     * route in sequence. The first branch whose scheme and path both match wins, and later
     * branches are never tried. The method is declared to throw Exception, so any failure from the
     * transformer, the parser factory or station population reaches the caller with no station.
     */
    public static BaseStation createStationWithUri(String uriString) throws Exception {
        // Reading the static field once into a local means the null test and the transform call
        // use the same reference, even if init swaps the transformer between them.
        UriTransformer uriTransformer = staticUriTransformer;
        if (uriTransformer != null) {
            // The rewritten string replaces the argument entirely. Scheme and path matching below
            // see only the transformed form and never the caller's original.
            uriString = uriTransformer.transform(uriString);
        }
        BaseStation baseStation = null;
        Uri uri = Uri.parse(uriString);
        // The URI factories store this value, not the matching array entry, as the station path. A
        // URI that matched a later alias keeps that alias as its path, in whatever form
        // Utils.getRouterPath reports it.
        String routerPath = Utils.getRouterPath(uri);
        String scheme = uri.getScheme() + "://";
        // Built once before any matching. Even a URI that ends at the fallback handler gets a
        // parser, and the same parser reaches whichever factory or handler is chosen.
        UriParamsParser parser = staticUriParamsFactory.createUriParamsParser(uri);
        // Only the launcher route uses this scheme. Each branch needs both the scheme test and the
        // path test to pass, so a launcher path under any other scheme skips this branch and goes
        // on down the chain.
        if ("wannengai://".equals(scheme) && Utils.contains(Home.PATH_LAUNCHER, routerPath)) {
            baseStation = Home.createLauncherStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Game.PATH_NATIVEGAME, routerPath)) {
            baseStation = Game.createNativeGameStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Game.PATH_WEBGAME, routerPath)) {
            baseStation = Game.createWebGameStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Account.PATH_ACCOUNT, routerPath)) {
            baseStation = Account.createAccountStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Account.PATH_LOGIN, routerPath)) {
            baseStation = Account.createLoginStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Account.PATH_ONELOGIN, routerPath)) {
            baseStation = Account.createOneLoginStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Account.PATH_AUTH, routerPath)) {
            baseStation = Account.createAuthStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(LocalAlbum.PATH_PICKPHOTO, routerPath)) {
            baseStation = LocalAlbum.createPickPhotoStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(LocalAlbum.PATH_CROPIMAGE, routerPath)) {
            baseStation = LocalAlbum.createCropImageStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(LocalAlbum.PATH_CROP, routerPath)) {
            baseStation = LocalAlbum.createCropStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_DEVELOPDEBUGACTIVITY, routerPath)) {
            baseStation = Zypd.createDevelopDebugActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_ABOUTACTIVITY, routerPath)) {
            baseStation = Zypd.createAboutActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_HOME, routerPath)) {
            baseStation = Zypd.createHomeStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_ADMINPSDACTIVITY, routerPath)) {
            baseStation = Zypd.createAdminPsdActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_ADDBABYACTIVITY, routerPath)) {
            baseStation = Zypd.createAddBabyActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_ADDBABYSUCACTIVITY, routerPath)) {
            baseStation = Zypd.createAddBabySucActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SECONDACCOUNT, routerPath)) {
            baseStation = Zypd.createSecondAccountStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_LOGINDOUSERACTIVITY, routerPath)) {
            baseStation = Zypd.createLoginDoUserActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SETTINGSACTIVITY, routerPath)) {
            baseStation = Zypd.createSettingsActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SETTINGWEBPAGE, routerPath)) {
            baseStation = Zypd.createSettingWebPageStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SETTINGACCOUNT, routerPath)) {
            baseStation = Zypd.createSettingAccountStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SETTINGCHANGEPHONE, routerPath)) {
            baseStation = Zypd.createSettingChangePhoneStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SETTINGLOGOFF, routerPath)) {
            baseStation = Zypd.createSettingLogoffStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_CHECKVERSIONACTIVITY, routerPath)) {
            baseStation = Zypd.createCheckVersionActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SUBMITINVITECODEACTIVITY, routerPath)) {
            baseStation = Zypd.createSubmitInviteCodeActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_RECHARGESCOREACTIVITY, routerPath)) {
            baseStation = Zypd.createRechargeScoreActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_HOMESHOPACTIVITY, routerPath)) {
            baseStation = Zypd.createHomeShopActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SHOPDETAILACTIVITY, routerPath)) {
            baseStation = Zypd.createShopDetailActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SEARCHACTIVITY, routerPath)) {
            baseStation = Zypd.createSearchActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_SEARCHCONTENTACTIVITY, routerPath)) {
            baseStation = Zypd.createSearchContentActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_ORDERDETAILACTIVITY, routerPath)) {
            baseStation = Zypd.createOrderDetailActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_USERLISTACTIVITY, routerPath)) {
            baseStation = Zypd.createUserListActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_USERBABYDETAILACTIVITY, routerPath)) {
            baseStation = Zypd.createUserBabyDetailActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_EVALUATEACTIVITY, routerPath)) {
            baseStation = Zypd.createEvaluateActivityStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_IMAGEPREVIEW, routerPath)) {
            baseStation = Zypd.createImagePreviewStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Zypd.PATH_TASKSEARCH, routerPath)) {
            baseStation = Zypd.createTaskSearchStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Common.PATH_WEBVIEW, routerPath)) {
            baseStation = Common.createWebViewStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Common.PATH_DEBUG, routerPath)) {
            baseStation = Common.createDebugStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Common.PATH_PUBLICFRAGMENT, routerPath)) {
            baseStation = Common.createPublicFragmentStation(uri, routerPath, parser);
        } else if ("zypd://".equals(scheme) && Utils.contains(Common.PATH_NOTIFICATION, routerPath)) {
            baseStation = Common.createNotificationStation(uri, routerPath, parser);
        } else if ("ixvirio://".equals(scheme) && Utils.contains(Third.PATH_MINIPROGRAM, routerPath)) {
            baseStation = Third.createMiniProgramStation(uri, routerPath, parser);
        } else {
            StationUnRegisterHandler<BaseStation> stationUnRegisterHandler = staticUnRegisterStationHandler;
            if (stationUnRegisterHandler != null) {
                // The handler receives the parsed, possibly rewritten URI and the parser built
                // above. It may itself return null, and whatever it returns is passed straight
                // back.
                baseStation = stationUnRegisterHandler.handle(uri, parser);
            }
        }
        // Null when nothing matched and no handler is installed, or when the handler returned
        // null. Callers must check before using the result.
        return baseStation;
    }

    /**
     * Generic reader for any screen's Intent. It never calls set, so the routing fields hold only
     * what setDataFromIntent restores. The result is always a plain BaseStation, never a route
     * subclass.
     */
    public static BaseStation getBaseStationFromIntent(Intent intent) {
        BaseStation baseStation = new BaseStation();
        baseStation.setDataFromIntent(intent);
        return baseStation;
    }

    /**
     * Launcher route group. It is the only module using SCHEME_LAUNCHER's scheme, and the
     * dispatcher tests it before every other route.
     */
    public static class Home {
        /**
         * Not final, so reassigning it changes the module name written into every Home station
         * built afterwards, by both the bare factory and the URI factory.
         */
        public static String MODULE_NAME = "Home";
        public static final String SCHEME_LAUNCHER = "wannengai://";
        public static final String ACTIVITY_LAUNCHER = "com.dorrotro.feature.launcher.view.activity.LauncherActivity";
        /**
         * Index 0 is the path the bare factory writes. The whole array is passed to Utils.contains
         * in the dispatcher, so extra entries affect URI matching but not the bare factory.
         */
        public static final String[] PATH_LAUNCHER = {"launcher"};


        /**
         * For code that opens the launcher directly rather than from a URI. It sets the four
         * routing fields and nothing else, so no query values are attached.
         */
        public static LauncherStation createLauncherStation() {
            LauncherStation baseStation = new LauncherStation();
            baseStation.set(MODULE_NAME, SCHEME_LAUNCHER, PATH_LAUNCHER[0], ACTIVITY_LAUNCHER);
            return baseStation;
        }

        /**
         * Called only by createStationWithUri in this file. set runs before setDataFromUri, so any
         * field that setDataFromUri also writes ends with the URI's value. The path argument is
         * the dispatcher's routerPath, not PATH_LAUNCHER[0].
         */
        static LauncherStation createLauncherStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            LauncherStation baseStation = new LauncherStation();
            baseStation.set(MODULE_NAME, SCHEME_LAUNCHER, path, ACTIVITY_LAUNCHER);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Restores a station on the receiving side with the LauncherStation type. Like every get
         * method here, it does not reapply the routing constants.
         */
        public static LauncherStation getLauncherStation(Intent intent) {
            LauncherStation baseStation = new LauncherStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * Two game routes share one scheme value and one module name. Only the path and the activity
     * class differ between them.
     */
    public static class Game {
        public static String MODULE_NAME = "Game";
        public static final String SCHEME_NATIVEGAME = "ixvirio://";
        public static final String ACTIVITY_NATIVEGAME = "com.ixvirio.app.feature.game.AppGameActivity";
        public static final String[] PATH_NATIVEGAME = {"ixvirio.entertainment.index"};
        public static final String SCHEME_WEBGAME = "ixvirio://";
        public static final String ACTIVITY_WEBGAME = "com.ixvirio.app.classes.common.webview.WebGameActivity";
        public static final String[] PATH_WEBGAME = {"ixvirio.game"};


        /**
         * Bare native game station. It writes the first and only entry of PATH_NATIVEGAME as its
         * path.
         */
        public static NativeGameStation createNativeGameStation() {
            NativeGameStation baseStation = new NativeGameStation();
            baseStation.set(MODULE_NAME, SCHEME_NATIVEGAME, PATH_NATIVEGAME[0], ACTIVITY_NATIVEGAME);
            return baseStation;
        }

        /**
         * Package-private, like every URI factory in this file. Outside this package, stations are
         * built from URIs only through createStationWithUri.
         */
        static NativeGameStation createNativeGameStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            NativeGameStation baseStation = new NativeGameStation();
            baseStation.set(MODULE_NAME, SCHEME_NATIVEGAME, path, ACTIVITY_NATIVEGAME);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Reads a NativeGameStation back from the Intent that opened the game screen. No routing
         * constants are applied.
         */
        public static NativeGameStation getNativeGameStation(Intent intent) {
            NativeGameStation baseStation = new NativeGameStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * The result targets ACTIVITY_WEBGAME, a separate class from the native game activity,
         * even though both routes share a scheme and a module name.
         */
        public static WebGameStation createWebGameStation() {
            WebGameStation baseStation = new WebGameStation();
            baseStation.set(MODULE_NAME, SCHEME_WEBGAME, PATH_WEBGAME[0], ACTIVITY_WEBGAME);
            return baseStation;
        }

        /**
         * Reached only when the path is not in PATH_NATIVEGAME, since that branch is tested first
         * in the dispatcher.
         */
        static WebGameStation createWebGameStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            WebGameStation baseStation = new WebGameStation();
            baseStation.set(MODULE_NAME, SCHEME_WEBGAME, path, ACTIVITY_WEBGAME);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the web game screen. It returns the WebGameStation subtype
         * rather than the generic BaseStation.
         */
        public static WebGameStation getWebGameStation(Intent intent) {
            WebGameStation baseStation = new WebGameStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * Four account routes under one module name. Account and Auth have their own station
     * subclasses, while Login and OneLogin use BaseStation.
     */
    public static class Account {
        public static String MODULE_NAME = "Account";
        public static final String SCHEME_ACCOUNT = "ixvirio://";
        public static final String ACTIVITY_ACCOUNT = "com.dorrotro.feature.account.view.activity.AccountActivity";
        /**
         * Slash-prefixed, like the other Account paths and one alias each in Common and Third.
         * Matching needs routerPath in the same form.
         */
        public static final String[] PATH_ACCOUNT = {"/router/account"};
        public static final String SCHEME_LOGIN = "ixvirio://";
        public static final String ACTIVITY_LOGIN = "com.dorrotro.feature.account.view.activity.LoginActivity";
        public static final String[] PATH_LOGIN = {"/router/login"};
        public static final String SCHEME_ONELOGIN = "ixvirio://";
        public static final String ACTIVITY_ONELOGIN = "com.dorrotro.feature.account.view.fragment.OneLoginActivity";
        public static final String[] PATH_ONELOGIN = {"/router/onelogin"};
        public static final String SCHEME_AUTH = "ixvirio://";
        public static final String ACTIVITY_AUTH = "com.dorrotro.feature.account.view.activity.AuthActivity";
        public static final String[] PATH_AUTH = {"/router/auth"};


        /**
         * Bare account station for direct navigation. Since no URI is parsed, no query data is
         * attached.
         */
        public static AccountStation createAccountStation() {
            AccountStation baseStation = new AccountStation();
            baseStation.set(MODULE_NAME, SCHEME_ACCOUNT, PATH_ACCOUNT[0], ACTIVITY_ACCOUNT);
            return baseStation;
        }

        /**
         * Fills an AccountStation from the URI after setting its routing fields. The dispatcher's
         * routerPath becomes its path.
         */
        static AccountStation createAccountStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            AccountStation baseStation = new AccountStation();
            baseStation.set(MODULE_NAME, SCHEME_ACCOUNT, path, ACTIVITY_ACCOUNT);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Intent reader for the account screen. It returns the AccountStation subtype, so the
         * caller needs no cast.
         */
        public static AccountStation getAccountStation(Intent intent) {
            AccountStation baseStation = new AccountStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Returns BaseStation because the login route has no station subclass of its own. Callers
         * get only the generic fields.
         */
        public static BaseStation createLoginStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_LOGIN, PATH_LOGIN[0], ACTIVITY_LOGIN);
            return baseStation;
        }

        /**
         * URI factory for login, in the same order as the others: routing fields first, then URI
         * data. It is the second Account branch tested.
         */
        static BaseStation createLoginStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_LOGIN, path, ACTIVITY_LOGIN);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Behaves the same as getBaseStationFromIntent, since both create a plain BaseStation and
         * fill it only from the Intent.
         */
        public static BaseStation getLoginStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare OneLogin station. ACTIVITY_ONELOGIN is passed to set as an ordinary class-name
         * string, like every other activity constant.
         */
        public static BaseStation createOneLoginStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ONELOGIN, PATH_ONELOGIN[0], ACTIVITY_ONELOGIN);
            return baseStation;
        }

        /**
         * Reached only when routerPath matched neither the account path nor the login path, since
         * those two branches come first.
         */
        static BaseStation createOneLoginStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ONELOGIN, path, ACTIVITY_ONELOGIN);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Like getLoginStation, this gives the same result as the generic Intent reader.
         */
        public static BaseStation getOneLoginStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare AuthStation using the single entry of PATH_AUTH.
         */
        public static AuthStation createAuthStation() {
            AuthStation baseStation = new AuthStation();
            baseStation.set(MODULE_NAME, SCHEME_AUTH, PATH_AUTH[0], ACTIVITY_AUTH);
            return baseStation;
        }

        /**
         * The last Account branch in the dispatcher. The AuthStation receives the URI's data
         * through setDataFromUri after its routing fields are set.
         */
        static AuthStation createAuthStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            AuthStation baseStation = new AuthStation();
            baseStation.set(MODULE_NAME, SCHEME_AUTH, path, ACTIVITY_AUTH);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the auth screen. It returns the AuthStation subtype.
         */
        public static AuthStation getAuthStation(Intent intent) {
            AuthStation baseStation = new AuthStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * A photo-picking route and two cropping routes. Each has its own station subclass and
     * activity class.
     */
    public static class LocalAlbum {
        public static String MODULE_NAME = "LocalAlbum";
        public static final String SCHEME_PICKPHOTO = "ixvirio://";
        public static final String ACTIVITY_PICKPHOTO = "com.ixvirio.localalbum.view.activity.LocalAlbumActivity";
        public static final String[] PATH_PICKPHOTO = {"ixvirio.localalbum.localalbum"};
        public static final String SCHEME_CROPIMAGE = "ixvirio://";
        public static final String ACTIVITY_CROPIMAGE = "com.ixvirio.localalbum.cropper.CropImageActivity";
        public static final String[] PATH_CROPIMAGE = {"ixvirio.localalbum.cropimage"};
        public static final String SCHEME_CROP = "ixvirio://";
        public static final String ACTIVITY_CROP = "com.ixvirio.localalbum.cropper.UCropActivity";
        /**
         * Both entries are the same string, so createCropStation() gets the same path whichever
         * index it reads, and the dispatcher is offered one distinct value.
         */
        public static final String[] PATH_CROP = {"lbum.crop", "lbum.crop"};


        /**
         * Bare PickPhotoStation. No URI is parsed, so only the four routing fields are set.
         */
        public static PickPhotoStation createPickPhotoStation() {
            PickPhotoStation baseStation = new PickPhotoStation();
            baseStation.set(MODULE_NAME, SCHEME_PICKPHOTO, PATH_PICKPHOTO[0], ACTIVITY_PICKPHOTO);
            return baseStation;
        }

        /**
         * URI factory for photo picking. It is the first LocalAlbum branch tested in the
         * dispatcher.
         */
        static PickPhotoStation createPickPhotoStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            PickPhotoStation baseStation = new PickPhotoStation();
            baseStation.set(MODULE_NAME, SCHEME_PICKPHOTO, path, ACTIVITY_PICKPHOTO);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Rebuilds a PickPhotoStation from an Intent. Nothing beyond setDataFromIntent fills it.
         */
        public static PickPhotoStation getPickPhotoStation(Intent intent) {
            PickPhotoStation baseStation = new PickPhotoStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare CropImageStation using PATH_CROPIMAGE[0] and ACTIVITY_CROPIMAGE.
         */
        public static CropImageStation createCropImageStation() {
            CropImageStation baseStation = new CropImageStation();
            baseStation.set(MODULE_NAME, SCHEME_CROPIMAGE, PATH_CROPIMAGE[0], ACTIVITY_CROPIMAGE);
            return baseStation;
        }

        /**
         * Reached when routerPath is in PATH_CROPIMAGE and not in PATH_PICKPHOTO. The
         * CropImageStation gets the URI's data.
         */
        static CropImageStation createCropImageStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            CropImageStation baseStation = new CropImageStation();
            baseStation.set(MODULE_NAME, SCHEME_CROPIMAGE, path, ACTIVITY_CROPIMAGE);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the crop image screen.
         */
        public static CropImageStation getCropImageStation(Intent intent) {
            CropImageStation baseStation = new CropImageStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare CropStation. Its activity constant differs from ACTIVITY_CROPIMAGE, so the two crop
         * routes open different activity classes.
         */
        public static CropStation createCropStation() {
            CropStation baseStation = new CropStation();
            baseStation.set(MODULE_NAME, SCHEME_CROP, PATH_CROP[0], ACTIVITY_CROP);
            return baseStation;
        }

        /**
         * The last LocalAlbum branch. The URI's data is applied after set, so it takes precedence
         * over any routing field it also writes.
         */
        static CropStation createCropStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            CropStation baseStation = new CropStation();
            baseStation.set(MODULE_NAME, SCHEME_CROP, path, ACTIVITY_CROP);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the second crop screen. It returns a CropStation.
         */
        public static CropStation getCropStation(Intent intent) {
            CropStation baseStation = new CropStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * The largest group, with 26 routes under one scheme and one module name. Twelve build their
     * own station subclasses, and the other fourteen produce a plain BaseStation.
     */
    public static class Zypd {
        /**
         * Spelled in lower case, unlike the other modules' names. It is written into all 26 Zypd
         * stations and is not final.
         */
        public static String MODULE_NAME = "zypd";
        public static final String SCHEME_DEVELOPDEBUGACTIVITY = "zypd://";
        /**
         * The same class name as Common.ACTIVITY_DEBUG, so two separate routes in different
         * modules open one activity.
         */
        public static final String ACTIVITY_DEVELOPDEBUGACTIVITY = "com.ixvirio.app.zypd.mixer.activity.DevelopDebugActivity";
        public static final String[] PATH_DEVELOPDEBUGACTIVITY = {"mixer.develop.debug"};
        public static final String SCHEME_ABOUTACTIVITY = "zypd://";
        public static final String ACTIVITY_ABOUTACTIVITY = "com.ixvirio.app.zypd.mixer.activity.AboutActivity";
        public static final String[] PATH_ABOUTACTIVITY = {"mixer.about.index"};
        public static final String SCHEME_HOME = "zypd://";
        public static final String ACTIVITY_HOME = "com.ixvirio.app.zypd.activity.HomeActivity";
        /**
         * A single path entry, so the bare factory and the dispatcher agree on exactly one value
         * for this route.
         */
        public static final String[] PATH_HOME = {"main.home"};
        public static final String SCHEME_ADMINPSDACTIVITY = "zypd://";
        public static final String ACTIVITY_ADMINPSDACTIVITY = "com.ixvirio.app.zypd.activity.AdminPsdActivity";
        public static final String[] PATH_ADMINPSDACTIVITY = {"admin.password"};
        public static final String SCHEME_ADDBABYACTIVITY = "zypd://";
        public static final String ACTIVITY_ADDBABYACTIVITY = "com.ixvirio.app.zypd.activity.AddBabyActivity";
        public static final String[] PATH_ADDBABYACTIVITY = {"baby.add"};
        public static final String SCHEME_ADDBABYSUCACTIVITY = "zypd://";
        public static final String ACTIVITY_ADDBABYSUCACTIVITY = "com.ixvirio.app.zypd.activity.AddBabySucActivity";
        public static final String[] PATH_ADDBABYSUCACTIVITY = {"baby.add.suc"};
        public static final String SCHEME_SECONDACCOUNT = "zypd://";
        public static final String ACTIVITY_SECONDACCOUNT = "com.ixvirio.app.zypd.activity.SecondAccountActivity";
        public static final String[] PATH_SECONDACCOUNT = {"account.switch"};
        public static final String SCHEME_LOGINDOUSERACTIVITY = "zypd://";
        public static final String ACTIVITY_LOGINDOUSERACTIVITY = "com.ixvirio.app.zypd.activity.LoginDoUserActivity";
        public static final String[] PATH_LOGINDOUSERACTIVITY = {"account.login.user"};
        public static final String SCHEME_SETTINGSACTIVITY = "zypd://";
        public static final String ACTIVITY_SETTINGSACTIVITY = "com.ixvirio.app.zypd.activity.setting.SettingsActivity";
        public static final String[] PATH_SETTINGSACTIVITY = {"zypd.router.setting"};
        public static final String SCHEME_SETTINGWEBPAGE = "zypd://";
        public static final String ACTIVITY_SETTINGWEBPAGE = "com.ixvirio.app.zypd.activity.setting.SettingWebPage";
        /**
         * The dotted path here is not prefixed like the other settings paths, but it still needs
         * the zypd scheme to match.
         */
        public static final String[] PATH_SETTINGWEBPAGE = {"ixvirio.setting.SettingWebPage"};
        public static final String SCHEME_SETTINGACCOUNT = "zypd://";
        public static final String ACTIVITY_SETTINGACCOUNT = "com.ixvirio.app.zypd.activity.setting.SettingAccountActivity";
        public static final String[] PATH_SETTINGACCOUNT = {"zypd.router.setting.account"};
        public static final String SCHEME_SETTINGCHANGEPHONE = "zypd://";
        public static final String ACTIVITY_SETTINGCHANGEPHONE = "com.ixvirio.app.zypd.activity.setting.SettingChangePhoneActivity";
        public static final String[] PATH_SETTINGCHANGEPHONE = {"zypd.router.setting.change"};
        public static final String SCHEME_SETTINGLOGOFF = "zypd://";
        public static final String ACTIVITY_SETTINGLOGOFF = "com.ixvirio.app.zypd.activity.setting.SettingLogoffActivity";
        public static final String[] PATH_SETTINGLOGOFF = {"zypd.router.setting.logoff"};
        public static final String SCHEME_CHECKVERSIONACTIVITY = "zypd://";
        public static final String ACTIVITY_CHECKVERSIONACTIVITY = "com.ixvirio.app.zypd.activity.setting.CheckVersionActivity";
        public static final String[] PATH_CHECKVERSIONACTIVITY = {"mixer.version.check"};
        public static final String SCHEME_SUBMITINVITECODEACTIVITY = "zypd://";
        public static final String ACTIVITY_SUBMITINVITECODEACTIVITY = "com.ixvirio.app.zypd.activity.SubmitInviteCodeActivity";
        public static final String[] PATH_SUBMITINVITECODEACTIVITY = {"zypd.invite.submit"};
        public static final String SCHEME_RECHARGESCOREACTIVITY = "zypd://";
        public static final String ACTIVITY_RECHARGESCOREACTIVITY = "com.ixvirio.app.zypd.activity.RechargeScoreActivity";
        public static final String[] PATH_RECHARGESCOREACTIVITY = {"zypd.score.pay"};
        public static final String SCHEME_HOMESHOPACTIVITY = "zypd://";
        public static final String ACTIVITY_HOMESHOPACTIVITY = "com.ixvirio.app.zypd.shop.activity.HomeShopActivity";
        public static final String[] PATH_HOMESHOPACTIVITY = {"zypd.shop.index"};
        public static final String SCHEME_SHOPDETAILACTIVITY = "zypd://";
        public static final String ACTIVITY_SHOPDETAILACTIVITY = "com.ixvirio.app.zypd.shop.activity.ShopDetailActivity";
        public static final String[] PATH_SHOPDETAILACTIVITY = {"zypd.shop.detail"};
        public static final String SCHEME_SEARCHACTIVITY = "zypd://";
        public static final String ACTIVITY_SEARCHACTIVITY = "com.ixvirio.app.zypd.shop.activity.SearchActivity";
        public static final String[] PATH_SEARCHACTIVITY = {"zypd.shop.search"};
        public static final String SCHEME_SEARCHCONTENTACTIVITY = "zypd://";
        public static final String ACTIVITY_SEARCHCONTENTACTIVITY = "com.ixvirio.app.zypd.shop.activity.SearchContentActivity";
        public static final String[] PATH_SEARCHCONTENTACTIVITY = {"zypd.shop.search.content"};
        public static final String SCHEME_ORDERDETAILACTIVITY = "zypd://";
        public static final String ACTIVITY_ORDERDETAILACTIVITY = "com.ixvirio.app.zypd.shop.activity.OrderDetailActivity";
        public static final String[] PATH_ORDERDETAILACTIVITY = {"zypd.order.detail"};
        public static final String SCHEME_USERLISTACTIVITY = "zypd://";
        public static final String ACTIVITY_USERLISTACTIVITY = "com.ixvirio.app.zypd.activity.UserListActivity";
        public static final String[] PATH_USERLISTACTIVITY = {"zypd.user.list"};
        public static final String SCHEME_USERBABYDETAILACTIVITY = "zypd://";
        public static final String ACTIVITY_USERBABYDETAILACTIVITY = "com.ixvirio.app.zypd.activity.UserBabyDetailActivity";
        public static final String[] PATH_USERBABYDETAILACTIVITY = {"zypd.user.baby.detail"};
        public static final String SCHEME_EVALUATEACTIVITY = "zypd://";
        public static final String ACTIVITY_EVALUATEACTIVITY = "com.ixvirio.app.zypd.activity.EvaluateActivity";
        public static final String[] PATH_EVALUATEACTIVITY = {"zypd.evaluate"};
        public static final String SCHEME_IMAGEPREVIEW = "zypd://";
        public static final String ACTIVITY_IMAGEPREVIEW = "com.ixvirio.app.zypd.activity.ImagePreviewActivity";
        public static final String[] PATH_IMAGEPREVIEW = {"zypd.image.preview"};
        public static final String SCHEME_TASKSEARCH = "zypd://";
        public static final String ACTIVITY_TASKSEARCH = "com.ixvirio.app.zypd.activity.TaskSearchActivity";
        public static final String[] PATH_TASKSEARCH = {"zypd.task.search"};


        /**
         * Bare develop-debug station. Common.createDebugStation targets the same activity but sets
         * the module name Common instead.
         */
        public static BaseStation createDevelopDebugActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_DEVELOPDEBUGACTIVITY, PATH_DEVELOPDEBUGACTIVITY[0], ACTIVITY_DEVELOPDEBUGACTIVITY);
            return baseStation;
        }

        /**
         * The first branch of the zypd block. A URI whose path is in PATH_DEVELOPDEBUGACTIVITY
         * never reaches the Common debug branch.
         */
        static BaseStation createDevelopDebugActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_DEVELOPDEBUGACTIVITY, path, ACTIVITY_DEVELOPDEBUGACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Plain BaseStation reader, with the same result as getBaseStationFromIntent.
         */
        public static BaseStation getDevelopDebugActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare about station. It uses BaseStation because this route has no station subclass.
         */
        public static BaseStation createAboutActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ABOUTACTIVITY, PATH_ABOUTACTIVITY[0], ACTIVITY_ABOUTACTIVITY);
            return baseStation;
        }

        /**
         * URI factory for the about route. Routing fields are set first, then the parsed URI data.
         */
        static BaseStation createAboutActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ABOUTACTIVITY, path, ACTIVITY_ABOUTACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getAboutActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare HomeStation for the home route inside Zypd. It is unrelated to the launcher route
         * in Home.
         */
        public static HomeStation createHomeStation() {
            HomeStation baseStation = new HomeStation();
            baseStation.set(MODULE_NAME, SCHEME_HOME, PATH_HOME[0], ACTIVITY_HOME);
            return baseStation;
        }

        /**
         * Builds the HomeStation used when a zypd-scheme URI names the home path. Its module is
         * zypd, not Home.
         */
        static HomeStation createHomeStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            HomeStation baseStation = new HomeStation();
            baseStation.set(MODULE_NAME, SCHEME_HOME, path, ACTIVITY_HOME);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the home screen. It returns a HomeStation.
         */
        public static HomeStation getHomeStation(Intent intent) {
            HomeStation baseStation = new HomeStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare AdminPsdActivityStation using PATH_ADMINPSDACTIVITY[0].
         */
        public static AdminPsdActivityStation createAdminPsdActivityStation() {
            AdminPsdActivityStation baseStation = new AdminPsdActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_ADMINPSDACTIVITY, PATH_ADMINPSDACTIVITY[0], ACTIVITY_ADMINPSDACTIVITY);
            return baseStation;
        }

        /**
         * Fills an AdminPsdActivityStation from the URI. It is one of the twelve Zypd routes with
         * a dedicated subclass.
         */
        static AdminPsdActivityStation createAdminPsdActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            AdminPsdActivityStation baseStation = new AdminPsdActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_ADMINPSDACTIVITY, path, ACTIVITY_ADMINPSDACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static AdminPsdActivityStation getAdminPsdActivityStation(Intent intent) {
            AdminPsdActivityStation baseStation = new AdminPsdActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare add-baby station, returned as plain BaseStation.
         */
        public static BaseStation createAddBabyActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ADDBABYACTIVITY, PATH_ADDBABYACTIVITY[0], ACTIVITY_ADDBABYACTIVITY);
            return baseStation;
        }

        static BaseStation createAddBabyActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ADDBABYACTIVITY, path, ACTIVITY_ADDBABYACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getAddBabyActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare add-baby-success station. It is separate from the add-baby route in both path and
         * activity.
         */
        public static BaseStation createAddBabySucActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ADDBABYSUCACTIVITY, PATH_ADDBABYSUCACTIVITY[0], ACTIVITY_ADDBABYSUCACTIVITY);
            return baseStation;
        }

        static BaseStation createAddBabySucActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_ADDBABYSUCACTIVITY, path, ACTIVITY_ADDBABYSUCACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getAddBabySucActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare SecondAccountStation using the single path entry.
         */
        public static SecondAccountStation createSecondAccountStation() {
            SecondAccountStation baseStation = new SecondAccountStation();
            baseStation.set(MODULE_NAME, SCHEME_SECONDACCOUNT, PATH_SECONDACCOUNT[0], ACTIVITY_SECONDACCOUNT);
            return baseStation;
        }

        /**
         * Subclass-typed URI factory for the account-switch route. The URI data is applied after
         * the routing fields.
         */
        static SecondAccountStation createSecondAccountStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            SecondAccountStation baseStation = new SecondAccountStation();
            baseStation.set(MODULE_NAME, SCHEME_SECONDACCOUNT, path, ACTIVITY_SECONDACCOUNT);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static SecondAccountStation getSecondAccountStation(Intent intent) {
            SecondAccountStation baseStation = new SecondAccountStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare login-do-user station as a plain BaseStation. Its module is zypd, not Account,
         * though the route concerns login.
         */
        public static BaseStation createLoginDoUserActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_LOGINDOUSERACTIVITY, PATH_LOGINDOUSERACTIVITY[0], ACTIVITY_LOGINDOUSERACTIVITY);
            return baseStation;
        }

        static BaseStation createLoginDoUserActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_LOGINDOUSERACTIVITY, path, ACTIVITY_LOGINDOUSERACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getLoginDoUserActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare settings station. Like the three settings sub-routes that follow, it is a plain
         * BaseStation.
         */
        public static BaseStation createSettingsActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGSACTIVITY, PATH_SETTINGSACTIVITY[0], ACTIVITY_SETTINGSACTIVITY);
            return baseStation;
        }

        static BaseStation createSettingsActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGSACTIVITY, path, ACTIVITY_SETTINGSACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getSettingsActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare SettingWebPageStation. It is the only settings-area route here with its own station
         * subclass.
         */
        public static SettingWebPageStation createSettingWebPageStation() {
            SettingWebPageStation baseStation = new SettingWebPageStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGWEBPAGE, PATH_SETTINGWEBPAGE[0], ACTIVITY_SETTINGWEBPAGE);
            return baseStation;
        }

        /**
         * URI factory for the settings web page. The resulting path is the dispatcher's
         * routerPath.
         */
        static SettingWebPageStation createSettingWebPageStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            SettingWebPageStation baseStation = new SettingWebPageStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGWEBPAGE, path, ACTIVITY_SETTINGWEBPAGE);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static SettingWebPageStation getSettingWebPageStation(Intent intent) {
            SettingWebPageStation baseStation = new SettingWebPageStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare settings-account station as plain BaseStation.
         */
        public static BaseStation createSettingAccountStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGACCOUNT, PATH_SETTINGACCOUNT[0], ACTIVITY_SETTINGACCOUNT);
            return baseStation;
        }

        static BaseStation createSettingAccountStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGACCOUNT, path, ACTIVITY_SETTINGACCOUNT);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getSettingAccountStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare change-phone station as plain BaseStation.
         */
        public static BaseStation createSettingChangePhoneStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGCHANGEPHONE, PATH_SETTINGCHANGEPHONE[0], ACTIVITY_SETTINGCHANGEPHONE);
            return baseStation;
        }

        static BaseStation createSettingChangePhoneStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGCHANGEPHONE, path, ACTIVITY_SETTINGCHANGEPHONE);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getSettingChangePhoneStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare logoff station as plain BaseStation.
         */
        public static BaseStation createSettingLogoffStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGLOGOFF, PATH_SETTINGLOGOFF[0], ACTIVITY_SETTINGLOGOFF);
            return baseStation;
        }

        static BaseStation createSettingLogoffStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SETTINGLOGOFF, path, ACTIVITY_SETTINGLOGOFF);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getSettingLogoffStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare check-version station as plain BaseStation.
         */
        public static BaseStation createCheckVersionActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_CHECKVERSIONACTIVITY, PATH_CHECKVERSIONACTIVITY[0], ACTIVITY_CHECKVERSIONACTIVITY);
            return baseStation;
        }

        static BaseStation createCheckVersionActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_CHECKVERSIONACTIVITY, path, ACTIVITY_CHECKVERSIONACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getCheckVersionActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare submit-invite-code station as plain BaseStation.
         */
        public static BaseStation createSubmitInviteCodeActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SUBMITINVITECODEACTIVITY, PATH_SUBMITINVITECODEACTIVITY[0], ACTIVITY_SUBMITINVITECODEACTIVITY);
            return baseStation;
        }

        static BaseStation createSubmitInviteCodeActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_SUBMITINVITECODEACTIVITY, path, ACTIVITY_SUBMITINVITECODEACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getSubmitInviteCodeActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare recharge-score station as plain BaseStation.
         */
        public static BaseStation createRechargeScoreActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_RECHARGESCOREACTIVITY, PATH_RECHARGESCOREACTIVITY[0], ACTIVITY_RECHARGESCOREACTIVITY);
            return baseStation;
        }

        static BaseStation createRechargeScoreActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_RECHARGESCOREACTIVITY, path, ACTIVITY_RECHARGESCOREACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getRechargeScoreActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare home-shop station. Unlike the shop detail and search routes, it has no dedicated
         * subclass.
         */
        public static BaseStation createHomeShopActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_HOMESHOPACTIVITY, PATH_HOMESHOPACTIVITY[0], ACTIVITY_HOMESHOPACTIVITY);
            return baseStation;
        }

        static BaseStation createHomeShopActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_HOMESHOPACTIVITY, path, ACTIVITY_HOMESHOPACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getHomeShopActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare ShopDetailActivityStation.
         */
        public static ShopDetailActivityStation createShopDetailActivityStation() {
            ShopDetailActivityStation baseStation = new ShopDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SHOPDETAILACTIVITY, PATH_SHOPDETAILACTIVITY[0], ACTIVITY_SHOPDETAILACTIVITY);
            return baseStation;
        }

        /**
         * Typed URI factory for shop detail. The URI values reach the station through
         * setDataFromUri.
         */
        static ShopDetailActivityStation createShopDetailActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            ShopDetailActivityStation baseStation = new ShopDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SHOPDETAILACTIVITY, path, ACTIVITY_SHOPDETAILACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static ShopDetailActivityStation getShopDetailActivityStation(Intent intent) {
            ShopDetailActivityStation baseStation = new ShopDetailActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare SearchActivityStation.
         */
        public static SearchActivityStation createSearchActivityStation() {
            SearchActivityStation baseStation = new SearchActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SEARCHACTIVITY, PATH_SEARCHACTIVITY[0], ACTIVITY_SEARCHACTIVITY);
            return baseStation;
        }

        static SearchActivityStation createSearchActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            SearchActivityStation baseStation = new SearchActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SEARCHACTIVITY, path, ACTIVITY_SEARCHACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static SearchActivityStation getSearchActivityStation(Intent intent) {
            SearchActivityStation baseStation = new SearchActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare SearchContentActivityStation. It is a distinct route and type from the search
         * route, even though its path extends the search path.
         */
        public static SearchContentActivityStation createSearchContentActivityStation() {
            SearchContentActivityStation baseStation = new SearchContentActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SEARCHCONTENTACTIVITY, PATH_SEARCHCONTENTACTIVITY[0], ACTIVITY_SEARCHCONTENTACTIVITY);
            return baseStation;
        }

        static SearchContentActivityStation createSearchContentActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            SearchContentActivityStation baseStation = new SearchContentActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_SEARCHCONTENTACTIVITY, path, ACTIVITY_SEARCHCONTENTACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static SearchContentActivityStation getSearchContentActivityStation(Intent intent) {
            SearchContentActivityStation baseStation = new SearchContentActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare OrderDetailActivityStation.
         */
        public static OrderDetailActivityStation createOrderDetailActivityStation() {
            OrderDetailActivityStation baseStation = new OrderDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_ORDERDETAILACTIVITY, PATH_ORDERDETAILACTIVITY[0], ACTIVITY_ORDERDETAILACTIVITY);
            return baseStation;
        }

        static OrderDetailActivityStation createOrderDetailActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            OrderDetailActivityStation baseStation = new OrderDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_ORDERDETAILACTIVITY, path, ACTIVITY_ORDERDETAILACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static OrderDetailActivityStation getOrderDetailActivityStation(Intent intent) {
            OrderDetailActivityStation baseStation = new OrderDetailActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare user-list station as plain BaseStation.
         */
        public static BaseStation createUserListActivityStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_USERLISTACTIVITY, PATH_USERLISTACTIVITY[0], ACTIVITY_USERLISTACTIVITY);
            return baseStation;
        }

        static BaseStation createUserListActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_USERLISTACTIVITY, path, ACTIVITY_USERLISTACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getUserListActivityStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare UserBabyDetailActivityStation.
         */
        public static UserBabyDetailActivityStation createUserBabyDetailActivityStation() {
            UserBabyDetailActivityStation baseStation = new UserBabyDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_USERBABYDETAILACTIVITY, PATH_USERBABYDETAILACTIVITY[0], ACTIVITY_USERBABYDETAILACTIVITY);
            return baseStation;
        }

        static UserBabyDetailActivityStation createUserBabyDetailActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            UserBabyDetailActivityStation baseStation = new UserBabyDetailActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_USERBABYDETAILACTIVITY, path, ACTIVITY_USERBABYDETAILACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static UserBabyDetailActivityStation getUserBabyDetailActivityStation(Intent intent) {
            UserBabyDetailActivityStation baseStation = new UserBabyDetailActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare EvaluateActivityStation.
         */
        public static EvaluateActivityStation createEvaluateActivityStation() {
            EvaluateActivityStation baseStation = new EvaluateActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_EVALUATEACTIVITY, PATH_EVALUATEACTIVITY[0], ACTIVITY_EVALUATEACTIVITY);
            return baseStation;
        }

        static EvaluateActivityStation createEvaluateActivityStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            EvaluateActivityStation baseStation = new EvaluateActivityStation();
            baseStation.set(MODULE_NAME, SCHEME_EVALUATEACTIVITY, path, ACTIVITY_EVALUATEACTIVITY);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static EvaluateActivityStation getEvaluateActivityStation(Intent intent) {
            EvaluateActivityStation baseStation = new EvaluateActivityStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare ImagePreviewStation.
         */
        public static ImagePreviewStation createImagePreviewStation() {
            ImagePreviewStation baseStation = new ImagePreviewStation();
            baseStation.set(MODULE_NAME, SCHEME_IMAGEPREVIEW, PATH_IMAGEPREVIEW[0], ACTIVITY_IMAGEPREVIEW);
            return baseStation;
        }

        /**
         * Typed URI factory for image preview. Any URI query values are applied through
         * setDataFromUri.
         */
        static ImagePreviewStation createImagePreviewStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            ImagePreviewStation baseStation = new ImagePreviewStation();
            baseStation.set(MODULE_NAME, SCHEME_IMAGEPREVIEW, path, ACTIVITY_IMAGEPREVIEW);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static ImagePreviewStation getImagePreviewStation(Intent intent) {
            ImagePreviewStation baseStation = new ImagePreviewStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare TaskSearchStation. This is the last Zypd route in both this class and the
         * dispatcher.
         */
        public static TaskSearchStation createTaskSearchStation() {
            TaskSearchStation baseStation = new TaskSearchStation();
            baseStation.set(MODULE_NAME, SCHEME_TASKSEARCH, PATH_TASKSEARCH[0], ACTIVITY_TASKSEARCH);
            return baseStation;
        }

        /**
         * Reached only when none of the 25 earlier Zypd paths matched routerPath.
         */
        static TaskSearchStation createTaskSearchStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            TaskSearchStation baseStation = new TaskSearchStation();
            baseStation.set(MODULE_NAME, SCHEME_TASKSEARCH, path, ACTIVITY_TASKSEARCH);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the task search screen.
         */
        public static TaskSearchStation getTaskSearchStation(Intent intent) {
            TaskSearchStation baseStation = new TaskSearchStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * Four routes that share the zypd scheme but carry their own module name. Their branches sit
     * after all Zypd branches in the dispatcher.
     */
    public static class Common {
        public static String MODULE_NAME = "Common";
        public static final String SCHEME_WEBVIEW = "zypd://";
        public static final String ACTIVITY_WEBVIEW = "com.ixvirio.app.classes.common.webview.WebViewActivity";
        /**
         * Four aliases for one webview route. The bare factory always writes the first, while a
         * URI matching any other alias keeps that alias as its path.
         */
        public static final String[] PATH_WEBVIEW = {"zypd.router.webview", "zypd.router.browser", "zypd.extension.webview", "/router/web"};
        public static final String SCHEME_DEBUG = "zypd://";
        /**
         * The same activity class as the Zypd develop-debug route. The two routes differ only in
         * path and module name.
         */
        public static final String ACTIVITY_DEBUG = "com.ixvirio.app.zypd.mixer.activity.DevelopDebugActivity";
        public static final String[] PATH_DEBUG = {"ixvirio.common.Debug"};
        public static final String SCHEME_PUBLICFRAGMENT = "zypd://";
        public static final String ACTIVITY_PUBLICFRAGMENT = "com.ixvirio.app.common.view.activity.PublicFragmentActivity";
        public static final String[] PATH_PUBLICFRAGMENT = {"ixvirio.common.PublicFragment"};
        public static final String SCHEME_NOTIFICATION = "zypd://";
        public static final String ACTIVITY_NOTIFICATION = "com.ixvirio.app.service.NotificationCenterActivity";
        public static final String[] PATH_NOTIFICATION = {"/router/common/notification"};


        /**
         * Bare WebViewStation. Its path is always PATH_WEBVIEW[0], whichever alias a URI would
         * have used.
         */
        public static WebViewStation createWebViewStation() {
            WebViewStation baseStation = new WebViewStation();
            baseStation.set(MODULE_NAME, SCHEME_WEBVIEW, PATH_WEBVIEW[0], ACTIVITY_WEBVIEW);
            return baseStation;
        }

        /**
         * URI factory for the webview route. The stored path is the matched alias as routerPath
         * gives it, not necessarily index 0.
         */
        static WebViewStation createWebViewStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            WebViewStation baseStation = new WebViewStation();
            baseStation.set(MODULE_NAME, SCHEME_WEBVIEW, path, ACTIVITY_WEBVIEW);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader for the webview screen.
         */
        public static WebViewStation getWebViewStation(Intent intent) {
            WebViewStation baseStation = new WebViewStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare debug station, returned as plain BaseStation.
         */
        public static BaseStation createDebugStation() {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_DEBUG, PATH_DEBUG[0], ACTIVITY_DEBUG);
            return baseStation;
        }

        static BaseStation createDebugStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            BaseStation baseStation = new BaseStation();
            baseStation.set(MODULE_NAME, SCHEME_DEBUG, path, ACTIVITY_DEBUG);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static BaseStation getDebugStation(Intent intent) {
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare PublicFragmentStation.
         */
        public static PublicFragmentStation createPublicFragmentStation() {
            PublicFragmentStation baseStation = new PublicFragmentStation();
            baseStation.set(MODULE_NAME, SCHEME_PUBLICFRAGMENT, PATH_PUBLICFRAGMENT[0], ACTIVITY_PUBLICFRAGMENT);
            return baseStation;
        }

        static PublicFragmentStation createPublicFragmentStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            PublicFragmentStation baseStation = new PublicFragmentStation();
            baseStation.set(MODULE_NAME, SCHEME_PUBLICFRAGMENT, path, ACTIVITY_PUBLICFRAGMENT);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static PublicFragmentStation getPublicFragmentStation(Intent intent) {
            PublicFragmentStation baseStation = new PublicFragmentStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }

        /**
         * Bare NotificationStation using the single slash-prefixed path.
         */
        public static NotificationStation createNotificationStation() {
            NotificationStation baseStation = new NotificationStation();
            baseStation.set(MODULE_NAME, SCHEME_NOTIFICATION, PATH_NOTIFICATION[0], ACTIVITY_NOTIFICATION);
            return baseStation;
        }

        /**
         * The last Common branch. Its path needs the leading slash in routerPath to match.
         */
        static NotificationStation createNotificationStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            NotificationStation baseStation = new NotificationStation();
            baseStation.set(MODULE_NAME, SCHEME_NOTIFICATION, path, ACTIVITY_NOTIFICATION);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        public static NotificationStation getNotificationStation(Intent intent) {
            NotificationStation baseStation = new NotificationStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }

    /**
     * A single route whose station targets the same activity class as Common's webview route.
     */
    public static class Third {
        public static String MODULE_NAME = "Third";
        public static final String SCHEME_MINIPROGRAM = "ixvirio://";
        /**
         * Identical to Common.ACTIVITY_WEBVIEW, so mini program and webview stations open one
         * activity while carrying different station types and module names.
         */
        public static final String ACTIVITY_MINIPROGRAM = "com.ixvirio.app.classes.common.webview.WebViewActivity";
        /**
         * Two aliases. The dispatcher accepts either, and a URI keeps whichever one it used.
         */
        public static final String[] PATH_MINIPROGRAM = {"ixvirio.third.wechat.miniprogram", "/router/miniprogram"};


        /**
         * Uses the first alias, "ixvirio.third.wechat.miniprogram", as the canonical path. A URI
         * that matched "/router/miniprogram" keeps that path instead.
         */
        public static MiniProgramStation createMiniProgramStation() {
            MiniProgramStation baseStation = new MiniProgramStation();
            baseStation.set(MODULE_NAME, SCHEME_MINIPROGRAM, PATH_MINIPROGRAM[0], ACTIVITY_MINIPROGRAM);
            return baseStation;
        }

        /**
         * Built only from the dispatcher's last named branch, after every other registered route
         * has failed to match.
         */
        static MiniProgramStation createMiniProgramStation(Uri uri, String path, UriParamsParser uriParamsParser) {
            MiniProgramStation baseStation = new MiniProgramStation();
            baseStation.set(MODULE_NAME, SCHEME_MINIPROGRAM, path, ACTIVITY_MINIPROGRAM);
            baseStation.setDataFromUri(uri, uriParamsParser);
            return baseStation;
        }

        /**
         * Typed Intent reader returning a MiniProgramStation, even though the receiving activity
         * is the same one used for webview stations.
         */
        public static MiniProgramStation getMiniProgramStation(Intent intent) {
            MiniProgramStation baseStation = new MiniProgramStation();
            baseStation.setDataFromIntent(intent);
            return baseStation;
        }


    }


}
