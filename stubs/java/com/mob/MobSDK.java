// Stand-in for the MobTech base SDK (com.mob.MobSDK): keeps the application context and the
// user's privacy-policy answer, which the other Mob stand-ins (MobPush, SecVerify, SMSSDK,
// ShareSDK) read.
package com.mob;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class MobSDK {

    private static volatile Context context;
    private static volatile boolean policyGranted;
    private static final List<Runnable> waitingForGrant = new ArrayList<>();

    private MobSDK() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * Records whether the user accepted the privacy policy; the Mob services work only after
     * {@code true}.
     */
    public static void submitPolicyGrantResult(boolean granted) {
        List<Runnable> ready = new ArrayList<>();
        synchronized (waitingForGrant) {
            policyGranted = granted;
            if (granted) {
                ready.addAll(waitingForGrant);
                waitingForGrant.clear();
            }
        }
        for (Runnable task : ready) {
            task.run();
        }
    }

    /**
     * Runs {@code task} now when the policy is accepted, otherwise as soon as it is.
     */
    public static void runWhenGranted(Runnable task) {
        synchronized (waitingForGrant) {
            if (!policyGranted) {
                waitingForGrant.add(task);
                return;
            }
        }
        task.run();
    }

    /**
     * The context given to {@link #init}, or null before it.
     */
    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
