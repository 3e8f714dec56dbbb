package com.dorrotro.lib.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions on the manager a fragment is added to. They are committed allowing state
 * loss, like the other page changes of the callers.
 */
public final class FragmentUtils {

    private FragmentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Puts dest in the container of src, in src's place; fragments beside src in that container
     * stay. Does nothing when src is not added.
     */
    public static void replace(Fragment src, Fragment dest) {
        if (src == null || dest == null || !src.isAdded()) {
            return;
        }
        FragmentManager manager = src.getParentFragmentManager();
        manager.beginTransaction()
                .remove(src)
                .add(src.getId(), dest)
                .commitAllowingStateLoss();
    }

    /**
     * Removes fragment from its manager. Does nothing when it is not added.
     */
    public static void remove(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.getParentFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss();
    }
}
