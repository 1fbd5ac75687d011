/*
 * Base for effects that draw straight onto a Canvas; each instance owns a scratch matrix that
 * subclasses rebuild on each draw.
 */
package app.path;

import android.graphics.Canvas;
import android.graphics.Matrix;

import shadow.ShadowPainter;

public abstract class CanvasEffect {

    public static final Matrix identityMatrix = new Matrix();

    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix base, ShadowPainter style, int baseBottom, Canvas canvas);
}
