/*
 * Holds only exceptionOrNull, which returns the exception inside a Failure and null for any other
 * object, including null.
 */
package u5;

import java.io.Serializable;

public abstract class Result<T> implements Serializable {
    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }
}
