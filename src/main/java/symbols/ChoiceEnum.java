/*
 * Binds the ten labels in NAMES to util.cycle.IndexedNameList, so an instance picks one label
 * either by index or by name.
 */
package symbols;

public class ChoiceEnum extends util.cycle.IndexedNameList {
    public static final java.lang.String[] NAMES = new java.lang.String[]{ "比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印" };

    /**
     * Builds a new ChoiceEnum from offsetIndex(idx), so the result keeps this subclass's type and
     * labels.
     */
    @java.lang.Override
    public symbols.ChoiceEnum withIndex(int idx) {
        return symbols.ChoiceEnum.fromIndex(this.offsetIndex(idx));
    }

    public static symbols.ChoiceEnum fromIndex(int idx) {
        return new symbols.ChoiceEnum(idx);
    }

    public ChoiceEnum(int idx) {
        super(symbols.ChoiceEnum.NAMES, idx);
    }

    public static symbols.ChoiceEnum fromName(java.lang.String name) {
        return new symbols.ChoiceEnum(name);
    }

    public ChoiceEnum(java.lang.String name) {
        super(symbols.ChoiceEnum.NAMES, name);
    }
}
