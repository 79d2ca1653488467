/*
 * Turns a bitmap into full-quality PNG bytes, recycling it afterwards when asked; ImageShareUtil
 * builds its share thumbnail this way, so a recycled bitmap must not be reused.
 */
package com.ixvavio.wx.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WxUtil {

    /**
     * 图片转字节数组(微信缩略图)
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
