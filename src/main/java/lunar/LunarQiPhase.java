/*
 * Lists three phases ordered by code 0, 1, 2, each carrying a text label. The static lookups walk
 * values() and return the first constant whose code or label matches, or null.
 */
package lunar;

public enum LunarQiPhase {

    RESIDUAL(0, "余气"),
    MIDDLE(1, "中气"),
    MAIN(2, "本气");

    public final int code;
    public final String label;

    LunarQiPhase(int code, String label) {
        this.code = code;
        this.label = label;
    }


    /**
     * 根据code获取枚举值,找不到返回null
     *
     * @param code code
     * @return 枚举值
     */
    public static LunarQiPhase fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (LunarQiPhase dayType : LunarQiPhase.values()) {
            // The Integer is unboxed here, so fromCode(1) yields MIDDLE and any code above 2
            // yields null.
            if (dayType.getCode() == code) {
                return dayType;
            }

        }
        return null;
    }

    public static LunarQiPhase fromLabel(String label) {
        if (label == null) {
            return null;
        }
        for (LunarQiPhase dayType : LunarQiPhase.values()) {
            // Labels must match exactly.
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
