package com.bumptech.glide.i.a;

import android.support.annotation.NonNull;
import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {

    /**
     * An interface for implementations that need to generate a new instance of objects to be placed in a pool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface a_3<T> {
        T a();
    }

    public interface d<T> {
        /**
         * 用于在再次使用前重置对象的状态
         *
         * @param object 要重置的对象
         */
        void a(@NonNull T object);
    }

    private static final d<Object> a = new d<Object>() {
        @Override
        public final void a(@NonNull Object object) {
            // Do nothing.
        }
    };

    public interface c {
        @NonNull
        com.bumptech.glide.i.a.b_2 a_();
    }

    @NonNull
    public static <T extends c> Pools.Pool<T> a(@NonNull a_3<T> factory) {
        return a(new Pools.SimplePool<T>(150), factory);
    }

    /**
     * 返回同步池
     *
     * @param size    池中要保留的最大对象数
     * @param factory 用于创建新实例的工厂
     */
    @NonNull
    public static <T extends c> Pools.Pool<T> a(int size, @NonNull a_3<T> factory) {
        return a(new Pools.SynchronizedPool<T>(size), factory);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T extends c> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool, @NonNull a_3<T> factory) {
        return a(pool, factory, (d<T>) a);
    }

    @NonNull
    private static <T> Pools.Pool<T> a(@NonNull Pools.Pool<T> pool, @NonNull a_3<T> factory,
                                       @NonNull d<T> resetter) {
        return new b_2<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> a() {
        return a(new Pools.SynchronizedPool<List<T>>(20), new a_3<List<T>>() {
                    @Override
                    public List<T> a() {
                        return new ArrayList<>();
                    }
                }, new d<List<T>>() {
                    @Override
                    public void a(@NonNull List<T> object) {
                        object.clear();
                    }
                }
        );
    }

    static final class b_2<T> implements Pools.Pool<T> {
        private final a_3<T> a;
        private final d<T> b;
        private final Pools.Pool<T> c;

        b_2(@NonNull Pools.Pool<T> pool, @NonNull a_3<T> factory,
            @NonNull d<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @Override
        public final T acquire() {
            T result = c.acquire();
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof c) {
                ((c) result).a_().a(false);
            }
            return result;
        }

        @Override
        public final boolean release(@NonNull T instance) {
            if (instance instanceof c) {
                ((c) instance).a_().a(true);
            }
            b.a(instance);
            return c.release(instance);
        }
    }
}
