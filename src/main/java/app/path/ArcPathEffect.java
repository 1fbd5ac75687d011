/*
 * Appends an arc to a path in the coordinates the path had before viewMatrix was applied. It
 * inverts viewMatrix into the scratch matrix, adds the arc, then applies viewMatrix again.
 */
package app.path;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

    public final class ArcPathEffect extends PathEffect {
        public float startAngle;
        public float sweepAngle;

        /**
         * Shared by all instances and set again from the bounds on every applyTo call.
         */
        public static final RectF tempRect = new RectF();

        public final float left;
        public final float top;
        public final float right;
        public final float bottom;

        public ArcPathEffect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public void applyTo(Matrix viewMatrix, Path source) {
            Matrix matrix = this.matrix;

            viewMatrix.invert(matrix);

            source.transform(matrix);
            tempRect.set(left, top, right, bottom);
            // Angles are in degrees. With forceMoveTo false, a straight line joins the current
            // point to the start of the arc.
            source.arcTo(tempRect, startAngle, sweepAngle, false);
            source.transform(viewMatrix);
        }

    }
