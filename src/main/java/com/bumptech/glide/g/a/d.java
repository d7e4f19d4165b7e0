package com.bumptech.glide.g.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public abstract class d<Z> extends i<ImageView, Z> {
    @Nullable
    private Animatable b;

    public d(ImageView view) {
        super(view);
    }

    protected abstract void b(@Nullable Z resource);

    /**
     * Sets the given {@link android.graphics.drawable.Drawable} on the view using
     * {@link ImageView#setImageDrawable(android.graphics.drawable.Drawable)}.
     */
    private void d(Drawable drawable) {
        ((ImageView) a).setImageDrawable(drawable);
    }

    @Override
    public final void b(@Nullable Drawable drawable) {
        super.b(drawable);
        c((Z) null);
        d(drawable);
    }

    @Override
    public final void c(@Nullable Drawable drawable) {
        super.c(drawable);
        c((Z) null);
        d(drawable);
    }

    @Override
    public final void a(@Nullable Drawable drawable) {
        super.a(drawable);
        if (b != null) {
            b.stop();
        }
        c((Z) null);
        d(drawable);
    }

    @Override
    public final void a(@NonNull Z resource) {
        c(resource);
    }

    @Override
    public final void a() {
        if (b != null) {
            b.start();
        }
    }

    @Override
    public final void b() {
        if (b != null) {
            b.stop();
        }
    }

    private void c(@Nullable Z resource) {
        b(resource);
        d(resource);
    }

    private void d(@Nullable Z resource) {
        if (resource instanceof Animatable) {
            b = (Animatable) resource;
            b.start();
        } else {
            b = null;
        }
    }
}
