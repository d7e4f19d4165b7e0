/*
 * Displays an in-memory Bitmap in an ImageView through Glide, with no animation and no disk
 * caching.
 */
package com.dallatia.camviewplus.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class BitmapLoader {

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        // dontAnimate shows the image at once instead of cross-fading, and DiskCacheStrategy.NONE
        // writes nothing to disk.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide
                .with(context)
                .load(bitmap)
                .apply(options)
                .into(imageView);
    }
}
