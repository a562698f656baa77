/*
 * Gives the IN and OUT constants codes 0 and 1 plus text labels, with lookups by code or label
 * that yield null for null or unknown input.
 */
package lunar;

/**
 * LunarSide 标识向内或向外
 *
 */
public enum LunarSide {
    IN(0, "内"),
    OUT(1, "外");

    public final int code;
    public final String label;

    LunarSide(int code, String label) {
        this.code = code;
        this.label = label;
    }


    /**
     * 根据code获取枚举值,找不到返回null
     *
     * @param code code
     * @return 枚举值
     */
    public static LunarSide fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (LunarSide dayType : LunarSide.values()) {
            // Unboxes the Integer for comparison; fromCode(1) returns OUT, and fromCode(2) returns
            // null.
            if (dayType.getCode() == code) {
                return dayType;
            }

        }
        return null;
    }

    public static LunarSide fromLabel(String label) {
        if (label == null) {
            return null;
        }
        for (LunarSide dayType : LunarSide.values()) {
            // Requires an exact, case-sensitive match of the whole label string.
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
