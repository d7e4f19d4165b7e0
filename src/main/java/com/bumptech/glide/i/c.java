package com.bumptech.glide.i;

import android.support.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个FilterInputStream，在读完预期长度的数据之前遇到流结束时抛出异常。
 */
public final class c extends FilterInputStream {
    private final long a;

    private int b;

    /**
     * 返回一个FilterInputStream，在读完预期长度的数据之前遇到流结束时抛出异常。
     *
     * @param in    母流
     * @param limit 预期的数据长度
     */
    @NonNull
    public static InputStream a(@NonNull InputStream in, long limit) {
        return new c(in, limit);
    }

    private c(@NonNull InputStream in, long limit) {
        super(in);
        this.a = limit;
    }

    @Override
    public final synchronized int available() throws IOException {
        return (int) Math.max(a - b, in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int result = super.read();
        int read;
        if (result >= 0) {
            read = 1;
        } else {
            read = -1;
        }
        a(read);
        return result;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0 /*offset*/, buffer.length /*length*/);
    }

    @Override
    public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int result = super.read(buffer, offset, length);
        return a(result);
    }

    private int a(int read) throws IOException {
        if (read >= 0) {
            b += read;
        } else if (a - b > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + a + ", but read: " + b);
        }
        return read;
    }
}
