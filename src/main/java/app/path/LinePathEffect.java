/*
 * Appends a straight line to (pointX, pointY), taken in the path's coordinates before viewMatrix.
 * It inverts viewMatrix into the scratch matrix, adds the line, then applies viewMatrix again.
 */
package app.path;

import android.graphics.Matrix;
import android.graphics.Path;

    public final class LinePathEffect extends PathEffect {

        public float pointX;
        public float pointY;

        public LinePathEffect() {

        }

        @Override
        public void applyTo(Matrix viewMatrix, Path source) {
            Matrix tempMatrix = matrix;
            viewMatrix.invert(tempMatrix);

            source.transform(tempMatrix);
            source.lineTo(pointX, pointY);
            source.transform(viewMatrix);
        }

    }
