// Stand-in for the RenderScript support library (androidx.renderscript.RenderScript): forwards
// to the framework's android.renderscript.RenderScript.
package androidx.renderscript;

import android.content.Context;

@SuppressWarnings("deprecation")
public class RenderScript {

    final android.renderscript.RenderScript rs;

    private RenderScript(android.renderscript.RenderScript rs) {
        this.rs = rs;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public void destroy() {
        rs.destroy();
    }
}
