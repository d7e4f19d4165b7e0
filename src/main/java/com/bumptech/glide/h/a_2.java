package com.bumptech.glide.h;

import android.support.annotation.NonNull;

import com.bumptech.glide.c.h;

import java.security.MessageDigest;

public final class a_2 implements h {

    private static final a_2 b = new a_2();

    @NonNull
    public static a_2 a() {
        return b;
    }

    private a_2() {
    }

    @Override
    public final void a(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
