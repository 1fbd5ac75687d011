package u5;

/* Marker for a lazy value that has not been computed yet. */
public final class UninitializedValue {
    /**
     * A single shared instance that Lazy compares against by identity.
     */
    public static final UninitializedValue INSTANCE = new UninitializedValue();
}
