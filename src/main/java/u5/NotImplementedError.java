/*
 * Error thrown to mark an operation that has no implementation; it carries a fixed message.
 */
package u5;

public final class NotImplementedError extends Error {
    public NotImplementedError() {
        super("An operation is not implemented: Not yet implemented");
    }
}
