/*
 * Shows a bottom sheet previewing one of three AI example texts, chosen by the index passed to the
 * constructor.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixvirio.app.R;

public class AIExampleDialog extends BottomPopupView {
    /**
     * Read only once, in onCreate, so changing it after creation has no effect.
     */
    private int index;
    public AIExampleDialog(@NonNull Context context, int index) {
        super(context);
        this.index = index;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_ai_example_preview;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        // Index 0 picks the first title and content pair, and 1 picks the second. Indexes 2 and 3
        // share the third pair. Any other index sets no text, so the views keep whatever the
        // layout defines.
        switch (index){
            case 0:
                tv_title.setText(getContext().getString(R.string.ai_example_title_one));
                tv_content.setText(getContext().getString(R.string.ai_example_content_one));
                break;
            case 1:
                tv_title.setText(getContext().getString(R.string.ai_example_title_two));
                tv_content.setText(getContext().getString(R.string.ai_example_content_two));
                break;
            case 2:
            case 3:
                tv_title.setText(getContext().getString(R.string.ai_example_title_three));
                tv_content.setText(getContext().getString(R.string.ai_example_content_three));
                break;
        }

    }
}
