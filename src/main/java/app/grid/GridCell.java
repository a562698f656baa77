/*
 * Models nine numbered cells over NAMES, built by index or by name. It maps a cell's index to a
 * color, a Sector, a direction and an element through parallel nine-entry lookups. withIndex
 * builds a new cell from offsetIndex, and toString joins name, color and element.
 */
package app.grid;

import util.cycle.IndexedNameList;

import lunar.almanac.FiveElements;
import lunar.almanac.NineDirections;

public class GridCell extends IndexedNameList {
    public static final String[] NAMES = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};
    public GridCell(int i) {
        super(NAMES, i);
    }
    public static GridCell of(int i) { return new GridCell(i); }
    public static GridCell fromName(String name) { return new GridCell(name); }
    /**
     * 白 黑 碧 绿 黄 白 赤 白 紫 对应 123456789
     */
    public String color() {
        String[] arr = {"白", "黑", "碧", "绿", "黄", "白", "赤", "白", "紫"};
        return arr[index];
    }
    public Sector sector() { return Sector.of(index); }
    public NineDirections direction() { return NineDirections.fromIndex(index); }
    public FiveElements element() {
        // Index 0 (一) gives element 4 and index 8 (九) gives element 1 through
        // FiveElements.fromIndex. The array needs one entry per NAMES item.
        int[] arr = {4, 2, 0, 0, 2, 3, 3, 2, 1};
        return FiveElements.fromIndex(arr[index]);
    }
    @Override public GridCell withIndex(int newIndex) { return of(offsetIndex(newIndex)); }
    @Override public String toString() { return getName() + color() + element(); }
    public GridCell(String name) {
        super(NAMES, name);
    }
}
