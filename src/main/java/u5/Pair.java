/*
 * Immutable two-value tuple in which either component may be null. equals compares both components
 * with Intrinsics.areEqual. hashCode computes 31 * hash(first) + hash(second), with null counting
 * as 0; for example, hashes 1 and 2 give 33.
 */
package u5;

import H5.Intrinsics;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    public final int hashCode() {
        int result = this.first == null ? 0 : this.first.hashCode();
        return (result * 31) + (this.second != null ? this.second.hashCode() : 0);
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
