/*
 * Base for effects that extend a Path; matrix is per-instance scratch space.
 */
package app.path;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathEffect {

    public final Matrix matrix = new Matrix();

    public abstract void applyTo(Matrix matrix, Path path);
}
