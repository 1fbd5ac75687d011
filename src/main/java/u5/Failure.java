/*
 * Wraps a thrown exception as a serializable value, so a result slot can hold either a plain value
 * or a Failure; Result.exceptionOrNull tells the two apart. Equality, hash and string form all
 * come from the wrapped exception.
 */
package u5;

import H5.Intrinsics;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    public final boolean equals(Object other) {
        return (other instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
    }

    public final int hashCode() {
        return this.exception.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.exception + ')';
    }
}
