/*
 * Draws a gradient band along the segment from (startX, startY) to the linked line's end point. A
 * rect with the segment's length is laid on the x axis, and the canvas is rotated and moved so the
 * rect follows the segment.
 */
package app.path;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import shadow.ShadowPainter;

public final class GradientLineEffect extends CanvasEffect {

    public final LinePathEffect line;
    public final float startX;
    public final float startY;

    public GradientLineEffect(LinePathEffect line, float startX, float startY) {
        this.line = line;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void draw(Matrix base, ShadowPainter style, int baseBottom, Canvas canvas) {
        // The width is the segment length: start (0,0) and end (3,4) give width 5. The height
        // starts at zero.
        RectF temp = new RectF(0, 0, (float) Math.hypot(line.pointY - startY, line.pointX - startX), 0);

        matrix.set(base);
        matrix.preTranslate(startX, startY);
        // Pre-operations act on the rect first: it is rotated by the segment angle, moved to the
        // start, then given the base transform. For (3,4) the angle is about 53.13 degrees.
        matrix.preRotate(getAngle());

        // Stretch the rect upwards by the shadow size so the gradient covers it
        temp.bottom += (float) baseBottom;
        // For baseBottom 8, the rect ends with top -8 and bottom 0.
        temp.offset(0.0F, -baseBottom);
        int[] colors = ShadowPainter.edgeColors;
        colors[0] = style.startColor;
        colors[1] = style.middleColor;
        colors[2] = style.endColor;
        Paint paint = style.edgePaint;
        // The gradient runs from top to bottom in the rotated frame, so the colors change across
        // the band's thickness and not along its length.
        paint.setShader(new LinearGradient(temp.left, temp.top, temp.left, temp.bottom, colors,
                ShadowPainter.edgePositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(temp, paint);
        canvas.restore();
    }

    public float getAngle() {
        return (float) Math.toDegrees(Math.atan2(line.pointY - startY, line.pointX - startX));
    }
}
