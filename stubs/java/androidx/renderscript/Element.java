// Stand-in for the RenderScript support library (androidx.renderscript.Element): forwards to the
// framework's android.renderscript.Element.
package androidx.renderscript;

@SuppressWarnings("deprecation")
public class Element {

    final android.renderscript.Element element;

    private Element(android.renderscript.Element element) {
        this.element = element;
    }

    /**
     * Four unsigned 8-bit channels (an ARGB_8888 pixel).
     */
    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.rs));
    }
}
