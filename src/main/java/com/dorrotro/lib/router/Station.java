/*
 * Holds everything needed to open one routed activity: module name, scheme, path, class name,
 * optional package, intent action, flags, categories, a uri and caller extras. All of this state
 * goes through one Bundle layout. saveDataToBundle writes it for both the parcel and the launched
 * intent, and setDataFromBundle reads it back, so a station survives being passed between
 * components. createIntent turns the state into an explicit Intent. Every start and startForResult
 * overload funnels into startReal, which hands off to Jumper.start and then calls the
 * onStartActivityAfter hook. startJump performs the actual launch from a Fragment or a Context.
 */
package com.dorrotro.lib.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dorrotro.lib.router.uriparam.UriParamsParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 车站 作为参数类 嵌入发车 activity
 * 可通过序列化 的方式对其传递
 *
 */
public abstract class Station implements Parcelable {
    /**
     * Marks a launch that wants no result: startJump uses a plain startActivity whenever
     * requestCode equals this value.
     */
    public static final int DEFAULT_REQUEST_CODE = -1;
    /**
     * These keys are shared by saveDataToBundle and setDataFromBundle; renaming one on only one
     * side leaves that field unread after a round trip.
     */
    public static final String PARAM_PARCELABLE_URI = "station_uri";//跳转连接
    private static final String PARAM_STRING_ACTIVITYCLASSNAME = "Param_String_activityClassName";//activity类名路径
    private static final String PARAM_STRING_PATH = "Param_station_String_activityClassName";//站点路径
    private static final String PARAM_STRING_MODULENAME ="Param_station_String_moduleName";//路由组名
    private static final String PARAM_STRING_SCHEME ="Param_station_String_scheme";//路由表名
    private static final String PARAM_STRING_INTENT_ACTION = "param_string_intent_action";//action参数
    private static final String PARAM_INT_INTENT_FLAG = "param_int_intent_flag";//flag int参数
    private static final String PARAM_ARRAYLIST_INTENT_CATEGORIES = "param_arrayList_intent_categories";//intent category列表
    private static final String PARAM_STRING_PACKAGENAME = "Param_station_String_packageName";//包名

    /**
     * Null or empty means the activity is loaded by class name inside the calling app; see
     * createIntent.
     */
    private String packageName = null;//包名
    private String moduleName;
    private String activityClassName;//activity的路径类名
    private String action;//操作类型
    /**
     * Intent flag bits added to the launched intent; 0 when nothing was set or read.
     */
    private int mFlags;//int参数
    /**
     * Insertion-ordered and free of duplicates; it becomes null rather than empty once
     * removeIntentCategory empties it.
     */
    private LinkedHashSet<String> mCategories;
    private Uri uri;//跳转连接

    /**
     * Caller values, saved under the key "extra" and also copied to the top level of the launched
     * intent's extras.
     */
    private Bundle extra;//跳转bundle参数
    /**
     * Not written to the parcel; setDataFromParcel rebuilds it from uri instead.
     */
    private UriParamsParser paramsParser;

    private String scheme;
    protected String path;

    /**
     * 发车附加信息
     * @return
     */
    public Bundle getExtraParamBundle() {
        // Created lazily so callers can put values without a null check; once this has been
        // called, extra is non-null and is saved with the station.
        if (extra == null)
            extra = new Bundle();
        return extra;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wrapping everything in one Bundle lets the parcel and intent paths share
        // saveDataToBundle; setDataFromParcel reads it back with a single readParcelable.
        Bundle bundle = new Bundle();
        saveDataToBundle(bundle);
        dest.writeParcelable(bundle, flags);
    }

    /**
     * 从intent附加参数中提起数据
     * @param intent
     */
    public final void setDataFromIntent(Intent intent) {
        // Does nothing when the intent carries no extras. The action read here is then replaced by
        // the action stored in the bundle, which is null when the bundle lacks that key.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            action = intent.getAction();
            setDataFromBundle(bundle);
        }
    }

    /**
     * 从序列化传递参数中提起数据
     * @param in
     */
    protected final void setDataFromParcel(Parcel in) {
        // The Bundle class loader is passed because readParcelable needs one to rebuild the stored
        // object.
        Bundle bundle = in.readParcelable(Bundle.class.getClassLoader());
        if (bundle != null) {
            setDataFromBundle(bundle);
            if (uri != null) {
                // A failing parser factory is only printed, which leaves paramsParser null while
                // uri stays set.
                try {
                    paramsParser = Jumper.getStaticUriParamsParserFactory().createUriParamsParser(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从uri中提取参数数据
     * @param uri
     * @param uriParamsParser
     */
    protected void setDataFromUri(Uri uri, UriParamsParser uriParamsParser) {
        this.uri = uri;
        this.paramsParser = uriParamsParser;
    }

    /**
     * 从bundle中提取数据
     * @param bundle
     */
    protected void setDataFromBundle(Bundle bundle) {
        // Missing keys read as null, or as 0 for the flags. packageName and the categories are the
        // exceptions: they keep their current values when their keys are absent. An exception
        // stops the copy partway through, and the fields read before it stay set.
        try {
            uri = bundle.getParcelable(PARAM_PARCELABLE_URI);//uri
            activityClassName = bundle.getString(PARAM_STRING_ACTIVITYCLASSNAME);//类名
            path = bundle.getString(PARAM_STRING_PATH);//路由路径
            moduleName = bundle.getString(PARAM_STRING_MODULENAME);
            scheme = bundle.getString(PARAM_STRING_SCHEME);
            if (bundle.containsKey(PARAM_STRING_PACKAGENAME)) {
                packageName = bundle.getString(PARAM_STRING_PACKAGENAME);
            }
            action = bundle.getString(PARAM_STRING_INTENT_ACTION);//action
            mFlags = bundle.getInt(PARAM_INT_INTENT_FLAG);//int

            if(bundle.containsKey(PARAM_ARRAYLIST_INTENT_CATEGORIES)&&bundle.getStringArrayList(PARAM_ARRAYLIST_INTENT_CATEGORIES) != null)
            {
                mCategories = new LinkedHashSet<>(bundle.getStringArrayList(PARAM_ARRAYLIST_INTENT_CATEGORIES));
            }
            extra = bundle.getBundle("extra");//extra参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存参数数据到bundle中
     * @param bundle
     */
    protected void saveDataToBundle(Bundle bundle) {
        // packageName is written even when null, so reading this bundle back always replaces it,
        // with null included.
        bundle.putParcelable(PARAM_PARCELABLE_URI, uri);
        bundle.putString(PARAM_STRING_ACTIVITYCLASSNAME, activityClassName);
        bundle.putString(PARAM_STRING_PATH,path);
        bundle.putString(PARAM_STRING_MODULENAME,moduleName);
        bundle.putString(PARAM_STRING_SCHEME,scheme);
        bundle.putString(PARAM_STRING_PACKAGENAME, packageName);
        bundle.putString(PARAM_STRING_INTENT_ACTION, action);
        bundle.putInt(PARAM_INT_INTENT_FLAG, mFlags);

        // Categories are left out when there are none, so a reader keeps whatever categories it
        // already held.
        if(mCategories!=null&&!mCategories.isEmpty())
        {
            bundle.putStringArrayList(PARAM_ARRAYLIST_INTENT_CATEGORIES,new ArrayList<>(mCategories));
        }
        bundle.putBundle("extra", extra);
    }

    /**
     * 设置站点信息
     * @param activityClassName activity类路径
     */
    public final void set(String moduleName,String scheme,String path,String activityClassName) {
        // Sets the four routing fields in one call; none of them is checked here.
        this.moduleName = moduleName;
        this.scheme = scheme;
        this.path = path;
        this.activityClassName = activityClassName;
    }

    /**
     * 设置 包名
     * @param packageName
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public UriParamsParser getUriParamsParser() {
        return paramsParser;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getPath() {
        return path;
    }

    public String getScheme() {
        return scheme;
    }

    public String getModuleName(){
        return moduleName;
    }

    /**
     * 创建站点对应的 intent
     * @param context 路由发起context
     * @return
     */
    public Intent createIntent(Context context) {
        Intent intent = new Intent();
        //判断站点对应的包名是不是当前app的包名
        if (!TextUtils.isEmpty(this.getPackageName())
                && !this.getPackageName().equals(context.getPackageName())) {
            ComponentName componentName = new ComponentName(this.getPackageName(), getActivityClassName());
            intent.setComponent(componentName);
        } else {
            try {
                //当前app内按类名跳转
                intent.setClass(context, Class.forName(getActivityClassName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //非Activity的context启动需要添加new_task
        if (!(context instanceof Activity)) {
            // This changes mFlags itself, so the flag also lands in the bundle saved below and
            // stays for later launches of the same station. Example: flags 0 launched from an
            // Application context become FLAG_ACTIVITY_NEW_TASK.
            addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (mCategories != null && !mCategories.isEmpty()) {
            Iterator<String> it = mCategories.iterator();
            while (it.hasNext()) {
                String category = it.next();
                intent.addCategory(category);
            }
        }
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        intent.addFlags(mFlags);
        // The station is saved only after flags and categories are settled, so its extras match
        // the intent. The extra keys are copied afterwards and overwrite any station key of the
        // same name.
        Bundle bundle = new Bundle();
        //传递参数
        saveDataToBundle(bundle);
        intent.putExtras(bundle);
        if (extra != null) {
            intent.putExtras(extra);
        }
        return intent;
    }

    public Station addIntentFlags(int flag) {
        // Earlier flags stay set; setIntentFlags replaces them all.
        mFlags |= flag;
        return this;
    }

    public Station setIntentFlags(int flag) {
        mFlags = flag;
        return this;
    }

    public Station addIntentCategory(String category) {
        if (mCategories == null)
            mCategories = new LinkedHashSet<>();
        // A null category throws NullPointerException from intern(); adding a category already
        // present leaves the set unchanged.
        mCategories.add(category.intern());
        return this;
    }

    public Station removeIntentCategory(String category) {
        if (mCategories != null) {
            mCategories.remove(category);
            // Dropping an emptied set back to null matches the null-or-empty checks in
            // saveDataToBundle and createIntent.
            if (mCategories.size() == 0) {
                mCategories = null;
            }
        }
        return this;
    }

    public Station setIntentAction(String action) {
        this.action = action;
        return this;
    }

    public String getIntentAction() {
        return action;
    }

    /**
     * 发车
     * @param context
     * @return
     */
    public final boolean start(Context context) {
        // The plain start overloads pass DEFAULT_REQUEST_CODE, so no result is requested.
        return startReal(context, DEFAULT_REQUEST_CODE, null);
    }

    /**
     * 发车
     * @param context
     * @param options
     * @return
     */
    public final boolean start(Context context, Bundle options) {
        return startReal(context, DEFAULT_REQUEST_CODE, options);
    }

    /**
     * 发车
     * @param fragment
     * @return
     */
    public final boolean start(Fragment fragment) {
        return startReal(fragment, DEFAULT_REQUEST_CODE, null);
    }

    /**
     * 发车
     * @param fragment
     * @param options
     * @return
     */
    public final boolean start(Fragment fragment, Bundle options) {
        return startReal(fragment, DEFAULT_REQUEST_CODE, options);
    }

    /**
     * 发车
     * @param activity
     * @param options
     * @return
     */
    public final boolean start(Activity activity, Bundle options) {
        return startReal(activity, DEFAULT_REQUEST_CODE, options);
    }

    /**
     * 回调跳转
     * @param activity
     * @param requestCode
     * @return
     */
    public final boolean startForResult(Activity activity, int requestCode) {
        // Passing DEFAULT_REQUEST_CODE (-1) as requestCode makes this behave like start.
        return startReal(activity, requestCode, null);
    }

    /**
     * 回调跳转
     * @param activity
     * @param requestCode
     * @param options
     * @return
     */
    public final boolean startForResult(Activity activity, int requestCode, Bundle options) {
        return startReal(activity, requestCode, options);
    }

    /**
     * 回调跳转
     * @param fragment
     * @param requestCode
     * @return
     */
    public final boolean startForResult(Fragment fragment, int requestCode) {
        return startReal(fragment, requestCode, null);
    }

    /**
     * 回调跳转
     * @param fragment
     * @param requestCode
     * @param options
     * @return
     */
    public final boolean startForResult(Fragment fragment, int requestCode, Bundle options) {
        return startReal(fragment, requestCode, options);
    }

    /**
     * 发车
     * @param sourceObj
     * @param requestCode
     * @param options
     * @return
     */
    private boolean startReal(Object sourceObj, int requestCode, Bundle options) {
        // The launch decision comes from Jumper.start; onStartActivityAfter runs after it whatever
        // the outcome.
        boolean result = Jumper.start(sourceObj, this, requestCode, options);
        onStartActivityAfter(sourceObj, requestCode, result);
        return result;
    }

    /**
     * 调用 发车
     * @param sourceObj
     * @param requestCode
     * @param options
     * @return
     */
    protected boolean startJump(Object sourceObj, int requestCode, Bundle options) {
        // Returns true once a start call returns without throwing. It stays false when sourceObj
        // is neither a Fragment nor a Context, or when building the intent or starting the
        // activity throws; the exception is only printed.
        boolean result = false;
        try {
            // 如果是fragment则直接通过fragment进行跳转
            if (sourceObj instanceof Fragment) {
                Intent intent = createIntent(((Fragment)sourceObj).getContext());
                if (requestCode == DEFAULT_REQUEST_CODE) {
                    // Options are used only from API 16, the first level with the options
                    // overloads; on older levels they are dropped.
                    if (options != null && Build.VERSION.SDK_INT >= 16)
                        ((Fragment) sourceObj).startActivity(intent, options);
                    else
                        ((Fragment) sourceObj).startActivity(intent);
                } else {
                    if (options != null && Build.VERSION.SDK_INT >= 16)
                        ((Fragment) sourceObj).startActivityForResult(intent, requestCode, options);
                    else
                        ((Fragment) sourceObj).startActivityForResult(intent, requestCode);
                }
                result = true;
            } else if (sourceObj instanceof Context) {
                Context context = (Context) sourceObj;
                Intent intent = createIntent(context);
                // A non-Activity context given a request code still launches, but no result comes
                // back to it.
                if (requestCode == DEFAULT_REQUEST_CODE) {
                    if (options != null && Build.VERSION.SDK_INT >= 16)
                        context.startActivity(intent, options);
                    else
                        context.startActivity(intent);
                } else {
                    // 不是所有的context都有startActivityForResult 方法
                    //  但是 有startActivityForResult方法的都是activity,因此 下面看sourceobj是否为activivity 来分开写
                    if (sourceObj instanceof Activity) {
                        if (options != null && Build.VERSION.SDK_INT >= 16)
                            ((Activity) context).startActivityForResult(intent, requestCode, options);
                        else
                            ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        // 获得的context类,不识别需要使用普通跳转
                        if (options != null && Build.VERSION.SDK_INT >= 16)
                            context.startActivity(intent, options);
                        else
                            context.startActivity(intent);
                    }
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 从Activity、Fragment或Context中取得context，无法识别时返回null
     * @param object
     * @return
     */
    protected Context getRealContext(Object object) {
        // A Fragment that is not attached gives null from getContext, so callers must handle null
        // even for a Fragment.
        Context context = null;
        if (object instanceof Activity) {
            context = (Activity) object;
        } else if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            context = fragment.getContext();
        } else if (object instanceof Context) {
            context = (Context) object;
        }
        return context;
    }

    /**
     * 发车之后
     * @param sourceObj
     * @param requestCode
     * @param startResult 发车结果 成功或失败
     */
    protected void onStartActivityAfter(Object sourceObj, int requestCode, boolean startResult) {

    }

    /**
     * 获得包名
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        // Setting the uri does not rebuild paramsParser; only setDataFromParcel and setDataFromUri
        // change the parser.
        this.uri = uri;
    }
}
