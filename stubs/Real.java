/*
 * Stand-in for the real-number class of the phone runtime the game was written for (not served by
 * any registry). A double, changed in place by its operations, with only the members M calls.
 */
public class Real {

    public static final Real PI = new Real(Math.PI);

    private double v;

    private Real(double value) {
        v = value;
    }

    public Real() {
    }

    public Real(int value) {
        v = value;
    }

    public Real(Real other) {
        v = other.v;
    }

    public Real(String text) {
        v = Double.parseDouble(text.trim());
    }

    // the game passes radix 10 only
    public Real(String text, int radix) {
        this(text);
    }

    // toward zero
    public void trunc() {
        v = v < 0 ? Math.ceil(v) : Math.floor(v);
    }

    public void add(Real other) {
        v += other.v;
    }

    public void sub(Real other) {
        v -= other.v;
    }

    public void mul(Real other) {
        v *= other.v;
    }

    public void div(Real other) {
        v /= other.v;
    }

    public void div(int n) {
        v /= n;
    }

    public void abs() {
        v = Math.abs(v);
    }

    public void sin() {
        v = Math.sin(v);
    }

    public void cos() {
        v = Math.cos(v);
    }

    public int toInteger() {
        return (int) v;
    }

    public boolean greaterThan(Real other) {
        return v > other.v;
    }

    public boolean lessThan(Real other) {
        return v < other.v;
    }

    public boolean lessEqual(Real other) {
        return v <= other.v;
    }

    public String toString() {
        return Double.toString(v);
    }
}
