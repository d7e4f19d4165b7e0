package com.bumptech.glide.h;

import android.support.annotation.NonNull;

import com.bumptech.glide.c.h;
import com.bumptech.glide.i.i;

import java.security.MessageDigest;

/**
 * A {@link h} implementation that wraps a non-null object and uses its {@link Object#toString()} method as an
 * implementation of {@link #a(java.security.MessageDigest)}.
 */
public final class b_2 implements h {
    private final Object b;

    public b_2(@NonNull Object object) {
        this.b = i.a(object, "Argument must not be null");
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + b + '}';
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof b_2) {
            b_2 other = (b_2) o;
            return b.equals(other.b);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b.hashCode();
    }

    @Override
    public final void a(@NonNull MessageDigest messageDigest) {
        messageDigest.update(b.toString().getBytes(h.a));
    }
}
