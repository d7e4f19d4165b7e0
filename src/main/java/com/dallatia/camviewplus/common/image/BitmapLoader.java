package com.dallatia.camviewplus.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c_2;
import com.bumptech.glide.g.e;

public final class BitmapLoader {

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        e options = new e()
                .c()
                .b(i.b);
        c_2
                .b(context)
                .a(bitmap)
                .a(options)
                .a(imageView);
    }
}
