/*
 * Holds the vertex and two control points of a cubic segment as mutable PointF objects. The
 * setters change those objects in place, and the getters hand out the same objects. So a point
 * passed to the three-argument constructor, or taken from a getter, changes with every later set
 * call.
 */
package app.model;

import android.annotation.SuppressLint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public class CubicSegment {
    private final PointF cp1;
    private final PointF cp2;
    private final PointF vertex;

    public CubicSegment() {
        cp1 = new PointF();
        cp2 = new PointF();
        vertex = new PointF();
    }

    /**
     * Formats each coordinate to two decimals, so vertex (1, 2.5) prints as "v=1.00,2.50". It uses
     * the device's default locale, so the decimal separator can differ from '.'.
     */
    @SuppressLint("DefaultLocale")
    @NonNull
    @Override
    public String toString() {
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f",
                vertex.x, vertex.y, cp1.x, cp1.y, cp2.x, cp2.y);
    }

    public CubicSegment(PointF cp1, PointF cp2, PointF vertex) {
        this.cp1 = cp1;
        this.cp2 = cp2;
        this.vertex = vertex;
    }

    public PointF getCp1() {
        return cp1;
    }

    public PointF getCp2() {
        return cp2;
    }

    public PointF getVertex() {
        return vertex;
    }

    public void setCp1(float x, float y) {
        cp1.set(x, y);
    }

    public void setCp2(float x, float y) {
        cp2.set(x, y);
    }

    public void setVertex(float x, float y) {
        vertex.set(x, y);
    }

}
