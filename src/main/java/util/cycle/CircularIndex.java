package util.cycle;

public abstract class CircularIndex implements Named {
    // Remainder that is never negative, so indices wrap around
    public int mod(int i, int i2) {
        // mod(-1, 7) gives 6; a zero i2 throws ArithmeticException.
        int i3 = i % i2;
        return i3 < 0 ? i3 + i2 : i3;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Named) && toString().equals(obj.toString());
    }

    @Override
    public String toString() {
        return getName();
    }
}
