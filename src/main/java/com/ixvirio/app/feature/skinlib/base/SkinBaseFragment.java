package com.ixvirio.app.feature.skinlib.base;

import android.app.Activity;
import android.view.View;

import com.dorrotro.common.app.BaseCompatFragment;
import com.ixvirio.app.common.view.activity.LoveBaseActivity;

/**
 * Base of the app's fragments with skin support. Their views are inflated through the host
 * activity's inflater and so are skinned by the host; when the fragment's views go away they are
 * taken off the host's skin list, so later skin changes neither touch nor keep them.
 */
public abstract class SkinBaseFragment extends BaseCompatFragment {

    @Override
    public void onDestroyView() {
        View view = getView();
        Activity activity = getActivity();
        if (view != null && activity instanceof LoveBaseActivity) {
            ((LoveBaseActivity) activity).removeAllSkinView(view);
        }
        super.onDestroyView();
    }
}
