/*
 * Pairs YIN and YANG with codes 0 and 1 and a text label each. It offers reverse lookup by code or
 * label that returns null when the input is null or matches nothing.
 */
package lunar;

/**
 * LunarPolarity 表示阴或阳
 *
 */

public enum LunarPolarity {

    YIN(0, "阴"),
    YANG(1, "阳");

    public final int code;
    public final String label;

    LunarPolarity(int code, String label) {
        this.code = code;
        this.label = label;
    }


    /**
     * 根据code获取枚举值,找不到返回null
     *
     * @param code code
     * @return 枚举值
     */
    public static LunarPolarity fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (LunarPolarity dayType : LunarPolarity.values()) {
            // Compares by unboxed int value, so fromCode(0) gives YIN and fromCode(-1) gives null.
            if (dayType.getCode() == code) {
                return dayType;
            }

        }
        return null;
    }

    public static LunarPolarity fromLabel(String label) {
        if (label == null) {
            return null;
        }
        for (LunarPolarity dayType : LunarPolarity.values()) {
            if (dayType.getLabel().equals(label)) {
                return dayType;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Printing a constant therefore shows its label, not its name.
        return getLabel();
    }

}
