/*
 * Keeps a cursor into an array of names, and passes every index through CircularIndex.mod so it
 * wraps around the array length.
 */
package util.cycle;

public abstract class IndexedNameList extends CircularSelectable {
    public String[] names;
    public int index;

    public IndexedNameList(String[] strArr, String str) {
        this.names = strArr;
        this.index = indexOf(str);
    }

    public IndexedNameList(String[] strArr, int i) {
        this.names = strArr;
        this.index = toIndex(i);
    }

    public int getIndex() {
        return this.index;
    }

    public int getCount() {
        return this.names.length;
    }

    /**
     * An empty names array makes mod divide by zero, so this throws ArithmeticException.
     */
    public int toIndex(int i) {
        return mod(i, getCount());
    }

    public int indexOf(String str) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (this.names[i].equals(str)) {
                return i;
            }
        }
        // A name missing from the array throws; when names repeat, the first match wins.
        throw new IllegalArgumentException(String.format("illegal name: %s", str));
    }

    public int offsetIndex(int i) {
        return toIndex(this.index + i);
    }

    @Override // util.cycle.Named
    public String getName() {
        return this.names[this.index];
    }

    /**
     * Example with seven names and index 5: diffIndex(2) = mod(-3, 7) = 4, and offsetIndex(3) =
     * mod(8, 7) = 1.
     */
    public int diffIndex(int i) {
        return toIndex(i - this.index);
    }
}
