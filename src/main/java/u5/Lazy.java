/*
 * Computes a value on the first getValue call and caches it, using double-checked locking on this
 * object. The volatile _value is read without the lock; only while it still holds the
 * UninitializedValue sentinel does a caller take the lock, re-check and run the initializer. The
 * initializer is dropped after success so it can be garbage collected. If it throws, both the
 * sentinel and the initializer remain, so the next call retries.
 */
package u5;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Lazy<T> implements LazyHolder<T>, Serializable {
    public volatile Object _value;
    public Function0<? extends T> initializer;
    public final Object lock;

    public Lazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this._value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    @Override
    public final T getValue() {
        T t;
        T t2 = (T) this._value;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (t2 != uninitializedValue) {
            return t2;
        }
        synchronized (this.lock) {
            T t3 = (T) this._value;
            if (t3 == uninitializedValue) {
                Function0<? extends T> valueSupplier = this.initializer;
                Intrinsics.checkNotNull(valueSupplier);
                T invoke = valueSupplier.invoke();
                this._value = invoke;
                this.initializer = null;
                t = invoke;
            } else {
                t = t3;
            }
        }
        return t;
    }

    public final String toString() {
        // Checks the sentinel first, so printing never triggers the computation.
        return this._value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
