/*
 * Provides one shared INSTANCE whose toString always returns "kotlin.Unit".
 */
package u5;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    public final String toString() {
        return "kotlin.Unit";
    }
}
