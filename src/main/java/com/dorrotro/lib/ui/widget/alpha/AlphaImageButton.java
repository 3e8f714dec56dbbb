/*
 * An ImageButton that shows its pressed and disabled states through view alpha. After every
 * pressed or enabled change it recomputes the alpha, and the disabled state takes precedence over
 * the pressed state.
 */
package com.dorrotro.lib.ui.widget.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 按下或禁用时变半透明的 ImageButton
 */
public class AlphaImageButton extends ImageButton {

    private static final float ALPHA_NORMAL = 1f;
    private static final float ALPHA_PRESSED = 0.5f;
    private static final float ALPHA_DISABLED = 0.5f;

    public AlphaImageButton(Context context) {
        super(context);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Calls super first so that isPressed inside updateAlpha already reports the new state.
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    private void updateAlpha() {
        // Disabled wins: a disabled button stays at 0.5 whether pressed or not. Before any
        // setPressed or setEnabled call, the view keeps its default alpha.
        if (!isEnabled()) {
            setAlpha(ALPHA_DISABLED);
        } else {
            setAlpha(isPressed() ? ALPHA_PRESSED : ALPHA_NORMAL);
        }
    }
}
