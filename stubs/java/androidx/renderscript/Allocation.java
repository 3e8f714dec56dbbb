// Stand-in for the RenderScript support library (androidx.renderscript.Allocation): forwards to
// the framework's android.renderscript.Allocation.
package androidx.renderscript;

import android.graphics.Bitmap;

@SuppressWarnings("deprecation")
public class Allocation {

    final android.renderscript.Allocation allocation;

    private Allocation(android.renderscript.Allocation allocation) {
        this.allocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, bitmap));
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(android.renderscript.Allocation.createTyped(rs.rs, type.type));
    }

    public Type getType() {
        return new Type(allocation.getType());
    }

    public void copyTo(Bitmap bitmap) {
        allocation.copyTo(bitmap);
    }

    public void destroy() {
        allocation.destroy();
    }
}
