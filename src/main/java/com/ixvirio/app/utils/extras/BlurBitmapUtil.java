/*
 * Blurs a bitmap by shrinking it tenfold and running the RenderScript intrinsic blur over it,
 * returning the smaller blurred bitmap rather than the input.
 */
package com.ixvirio.app.utils.extras;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;
import androidx.renderscript.Type;

public class BlurBitmapUtil {

    /**
     * Both dimensions are divided by this in int arithmetic, so a 1085x720 bitmap becomes 108x72;
     * a side under 10 pixels becomes 0, which createScaledBitmap rejects.
     */
    private static int scaleRatio = 10;

    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        //重新定义bitmap的压缩比例（缩放比例）
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / scaleRatio),
                Math.round(bitmap.getHeight() / scaleRatio), false);

        //创建一个对应原始图的输出图，初始化一个RenderScript，和使用RenderScript的工具ScriptIntrinsicBlur，
        //把数据填充这些对象里面
        final RenderScript rs = RenderScript.create(context);
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        final Allocation allocIn = Allocation.createFromBitmap(rs, bitmap);
        final Type t = allocIn.getType();
        // The output allocation reuses the input's type, so it has the same size and element
        // layout and copyTo can write straight back into the scaled bitmap.
        final Allocation allocOut = Allocation.createTyped(rs, t);

        //设置模糊的半径
        blur.setRadius(radius);
        //设置输入的数据
        blur.setInput(allocIn);
        //把模糊过的数据放到Allocation对象里面，此时的结果是放在allocOut里面的
        blur.forEach(allocOut);
        allocOut.copyTo(bitmap);

        //去掉没用的引用
        allocIn.destroy();
        allocOut.destroy();
        blur.destroy();
        rs.destroy();
        t.destroy();

        return bitmap;
    }

}
