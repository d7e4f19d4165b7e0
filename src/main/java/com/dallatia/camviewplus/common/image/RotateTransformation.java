/*
 * Glide bitmap transformation that rotates each image by a fixed angle. Equality, hash code and
 * the disk cache key all use the normalized angle, so equivalent angles such as -90 and 270 share
 * cache entries, while the rotation itself uses the raw angle.
 */
package com.dallatia.camviewplus.common.image;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public final class RotateTransformation extends BitmapTransformation {

    private int degrees = 0;

    private int normalizedDegrees = 0;

    public RotateTransformation(int degrees) {
        this.degrees = degrees;
        // Example: -90 gives 270 and 450 gives 90; Java's % keeps the sign, so values below -360
        // stay negative.
        this.normalizedDegrees = (degrees + 360) % 360;
    }

    @Override
    public final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and target size are ignored; rotateImage receives the raw degrees.
        return TransformationUtils.rotateImage(toTransform, degrees);
    }

    @Override
    public final int hashCode() {
        int result = "RotateTransformation".hashCode();
        // Ten per degree is added to the class-name hash, which keeps the hash consistent with
        // equals on normalizedDegrees.
        result = result + normalizedDegrees * 10;
        return result;
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o instanceof RotateTransformation) {
            RotateTransformation other = (RotateTransformation) o;
            return normalizedDegrees == other.normalizedDegrees;
        }
        return false;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The name plus the normalized angle keeps disk cache keys distinct per angle; CHARSET is
        // the UTF-8 constant from Glide's Key interface.
        String id = "RotateTransformation" + normalizedDegrees;
        messageDigest.update(id.getBytes(CHARSET));
    }
}
