/*
 * Enumerates three display kinds, each with an integer code 0 to 2 and a text label. fromCode and
 * fromLabel scan values() in order and return null for null or unmatched input, and toString
 * yields the label.
 */
package lunar;

public enum LunarDisplayType {
    DAY(0, "日期"),
    TERM(1, "节气"),
    EVE(2, "除夕");

    public final int code;
    public final String label;

    LunarDisplayType(int code, String label) {
        this.code = code;
        this.label = label;
    }


    /**
     * 根据code获取枚举值,找不到返回null
     *
     * @param code code
     * @return 枚举值
     */
    public static LunarDisplayType fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (LunarDisplayType dayType : LunarDisplayType.values()) {
            // Unboxes the Integer before comparing; fromCode(2) returns EVE, and fromCode(3)
            // returns null.
            if (dayType.getCode() == code) {
                return dayType;
            }

        }
        return null;
    }

    public static LunarDisplayType fromLabel(String label) {
        if (label == null) {
            return null;
        }
        for (LunarDisplayType dayType : LunarDisplayType.values()) {
            // Requires an exact equals match of the whole label.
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
        return getLabel();
    }

}
