/*
 * Maps each gender constant to a fixed integer code and a text label, with lookups by either;
 * toString returns the label.
 */
package lunar;

public enum Gender {

    WOMAN(0, "女"),
    MAN(1, "男");

    public final int code;
    public final String label;

    Gender(int code, String label) {
        this.code = code;
        this.label = label;
    }


    /**
     * 根据code获取枚举值,找不到返回null
     *
     * @param code code
     * @return 枚举值
     */
    public static Gender fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (Gender dayType : Gender.values()) {
            // The Integer argument is unboxed for the comparison, so fromCode(1) returns MAN and
            // fromCode(5) falls through to null.
            if (dayType.getCode() == code) {
                return dayType;
            }

        }
        return null;
    }

    public static Gender fromLabel(String label) {
        if (label == null) {
            return null;
        }
        for (Gender dayType : Gender.values()) {
            // Label matching is exact via equals, with no trimming.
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
