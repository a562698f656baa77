/*
 * Pairs a base CircularIndex with a zero-based day index, and reports the base's name as its own.
 */
package util.cycle;

public abstract class NumberedDay extends CircularIndex {
    public CircularIndex base;
    public int dayIndex;

    public NumberedDay(CircularIndex base, int i) {
        this.base = base;
        this.dayIndex = i;
    }

    public Named getBase() {
        return this.base;
    }

    public int getDayIndex() {
        return this.dayIndex;
    }

    @Override // util.cycle.Named
    public String getName() {
        return this.base.getName();
    }

    // Base name followed by the one-based day number
    @Override
    public String toString() {
        // Example: dayIndex 2 on a base named A gives A第3天. Because the inherited equals compares
        // these strings, days that share a base but differ in dayIndex are unequal.
        return String.format("%s第%d天", this.base, Integer.valueOf(this.dayIndex + 1));
    }
}
