package com.ixvirio.app.zypd.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.R;

import java.util.ArrayList;
import java.util.List;

import stub.host.AppDriver;
import stub.server.ShopStore;
import stub.server.State;
import stub.server.StubServer;

/**
 * The shop's tests' phone: a family on the server stand-in (the SIM's number, its admin password
 * set, a child with some score and a shipping address on file), whose members log in through the
 * app (AppDriver), and a look into the screens' fragments and lists.
 */
public final class ShopPhone {

    public static final String PARENT = "家长";
    public static final String CHILD = "小明";

    public final AppDriver phone;
    public final State server;
    public final State.Family family;
    public final State.User child;

    private ShopPhone(long childScore) {
        server = StubServer.reset();
        phone = new AppDriver();
        // the account and the preferences outlive a test's App (static): each test starts afresh
        phone.freshInstall();
        family = server.newFamily(server.carrierPhone);
        server.setPassword(family, "135790");
        child = server.addChild(family, CHILD);
        child.score = childScore;
        server.shop.addAddress(family.bid, "王芳", "13800000000", "北京市海淀区中关村大街1号");
    }

    /** The family's child with this score, logged in on the home screen. */
    public static ShopPhone child(long score) {
        ShopPhone p = new ShopPhone(score);
        p.phone.logInMember(CHILD);
        return p;
    }

    /** The family's parent logged in on the home screen; the child has this score. */
    public static ShopPhone parent(long childScore) {
        ShopPhone p = new ShopPhone(childScore);
        p.phone.logInMember(PARENT);
        return p;
    }

    /**
     * Leaves the phone as a fresh install for the next test: every screen still open closed
     * (their AppCompat delegates would otherwise follow the next test's night-mode switch and
     * recreate themselves in it), the preferences the app holds in static fields (SPTools, which
     * outlive a test's App) emptied, logged out.
     */
    public void tearDown() {
        phone.closeAll();
        if (AccountManager.isLogin()) {
            SPTools.getUserSP().clear();
            AccountManager.logout();
        }
        SPTools.getAppSP().clear();
    }

    /** Taps the home's prize tab (its pages: the shop, the wishes, the orders). */
    public void openPrizeTab() {
        phone.click("cl_prize");
        phone.settle();
    }

    /** A waiting order of the child, placed as the server places the app's orders. */
    public ShopStore.Order childOrdered(String pid, String colorKey) throws StubServer.Biz {
        return server.shop.placeOrder(child, pid, colorKey, "", 1, "王芳", "13800000000", "北京市海淀区中关村大街1号");
    }

    /** The fragment of class cls on the top screen (at any depth). */
    public <F extends Fragment> F fragment(Class<F> cls) {
        return fragment(phone.top().activity, cls);
    }

    /** The fragment of class cls on screen a (at any depth). */
    public static <F extends Fragment> F fragment(Activity a, Class<F> cls) {
        List<F> all = fragments(a, cls);
        if (all.isEmpty()) throw new IllegalStateException("no " + cls.getSimpleName() + " on " + a);
        return all.get(0);
    }

    /** The fragments of class cls on screen a (at any depth), in the order they were added. */
    public static <F extends Fragment> List<F> fragments(Activity a, Class<F> cls) {
        List<F> all = new ArrayList<>();
        if (a instanceof FragmentActivity) collect(((FragmentActivity) a).getSupportFragmentManager(), cls, all);
        return all;
    }

    private static <F extends Fragment> void collect(FragmentManager fm, Class<F> cls, List<F> out) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) out.add(cls.cast(f));
            if (f.isAdded()) collect(f.getChildFragmentManager(), cls, out);
        }
    }

    /** The list (recyclerView) of a fragment. */
    public static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * The texts of the list's rows, one string each ("|" between its texts), after it was laid
     * out tall enough to show every row (as scrolling through it would; rows near the end make
     * the list ask for its next page).
     */
    public static List<String> rowTexts(RecyclerView list) {
        layoutAll(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // the adapters' own rows (header, load-more, footer, empty) have types from 0x10000000
            if (list.getChildViewHolder(row).getItemViewType() >= 0x10000000) continue;
            List<String> texts = new ArrayList<>();
            texts(row, texts);
            if (!texts.isEmpty()) out.add(String.join("|", texts));
        }
        return out;
    }

    private static void layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the first row showing text, as a finger would. */
    public void tapRow(RecyclerView list, String text) {
        row(list, text).performClick();
        phone.settle();
    }

    /** Taps the view idName in the first row showing text. */
    public void tapInRow(RecyclerView list, String text, String idName) {
        View v = row(list, text).findViewById(phone.app.getResources().getIdentifier(idName, "id", phone.app.getPackageName()));
        if (v == null || !v.isShown()) throw new IllegalStateException("the row of " + text + " shows no " + idName);
        v.performClick();
        phone.settle();
    }

    private static View row(RecyclerView list, String text) {
        layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            if (texts.contains(text)) return list.getChildAt(i);
        }
        throw new IllegalStateException("no row shows " + text + ": " + rowTexts(list));
    }

    /** Taps the shown view whose text is text on the top screen. */
    public void tapText(String text) {
        View v = AppDriver.findByText(phone.top().activity.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException(text + " is not shown: " + AppDriver.texts(phone.top().activity));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        phone.settle();
    }
}
