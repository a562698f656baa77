/*
 * Models nine named positions over NAMES, built by index or by name. withIndex returns a new
 * Sector at offsetIndex of the given index, and GridCell.sector maps cell indexes onto it one to
 * one.
 */
package app.grid;

import util.cycle.IndexedNameList;

public class Sector extends IndexedNameList {
    public static final String[] NAMES = {"天枢", "天璇", "天玑", "天权", "玉衡", "开阳", "摇光", "洞明", "隐元"};
    public Sector(int i) {
        super(NAMES, i);
    }
    public static Sector of(int i) { return new Sector(i); }
    public static Sector fromName(String name) { return new Sector(name); }
    @Override public Sector withIndex(int newIndex) { return of(offsetIndex(newIndex)); }
    public Sector(String name) {
        super(NAMES, name);
    }
}
