// Stand-in for the RenderScript support library (androidx.renderscript.ScriptIntrinsicBlur):
// forwards to the framework's android.renderscript.ScriptIntrinsicBlur.
package androidx.renderscript;

@SuppressWarnings("deprecation")
public class ScriptIntrinsicBlur {

    private final android.renderscript.ScriptIntrinsicBlur blur;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur blur) {
        this.blur = blur;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, element.element));
    }

    /**
     * Blur radius, in (0, 25].
     */
    public void setRadius(float radius) {
        // An out-of-range radius makes the framework throw
        // android.renderscript.RSIllegalArgumentException, where the support library throws its
        // own androidx.renderscript.RSIllegalArgumentException.
        blur.setRadius(radius);
    }

    public void setInput(Allocation input) {
        blur.setInput(input.allocation);
    }

    public void forEach(Allocation output) {
        blur.forEach(output.allocation);
    }

    public void destroy() {
        blur.destroy();
    }
}
