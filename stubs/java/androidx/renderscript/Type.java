// Stand-in for the RenderScript support library (androidx.renderscript.Type): forwards to the
// framework's android.renderscript.Type.
package androidx.renderscript;

@SuppressWarnings("deprecation")
public class Type {

    final android.renderscript.Type type;

    Type(android.renderscript.Type type) {
        this.type = type;
    }

    public void destroy() {
        type.destroy();
    }
}
