/*
 * Float point whose x is fixed at construction while y can be changed later.
 */
package app.equalizer.geometry;

public class EqPoint {
    private float x;
    private float y;

    public EqPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "EqPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    /**
     * Only y is writable; x keeps its constructed value for the object's whole life.
     */
    public void setY(float y) {
        this.y = y;
    }
}
