package com.bumptech.glide.g.a;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * A target that displays a {@link Drawable} in an {@link ImageView}.
 */
public final class c extends d {

    public c(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void b(@Nullable Object obj) {
        Drawable drawable = (Drawable) obj;
        ((ImageView) a).setImageDrawable(drawable);
    }
}
