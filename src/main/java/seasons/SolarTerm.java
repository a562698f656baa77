/*
 * Named entry in the SOLAR_TERMS table, built by index or by name through IndexedNameList.
 * withIndex creates a new term from offsetIndex's result, and getPhase maps the term to one of
 * three SolarPhase stages.
 */
package seasons;

import util.cycle.IndexedNameList;

public class SolarTerm extends IndexedNameList {

    public static SolarTerm of(int index) { return new SolarTerm(index); }
    public static SolarTerm ofName(String name) { return new SolarTerm(name); }

    /**
     * Groups terms in threes by remainder: index 7 gives 7 % 3 = 1, so SolarPhase.of(1), while
     * indices 0, 3 and 6 all give phase 0.
     */
    public SolarPhase getPhase() {
        return SolarPhase.of(index% 3);
    }

    @Override
    public SolarTerm withIndex(int index) {
        return SolarTerm.of(offsetIndex(index));
    }

    public SolarTerm(int index) {

        super(SOLAR_TERMS, index);
    }

    public SolarTerm(String name) {

        super(SOLAR_TERMS, name);
    }





    /**
     * Holds 72 names and is the list that every constructor hands to IndexedNameList.
     */
    public static final String SOLAR_TERMS[] = new String[]{
            "蚯蚓结", "麋角解", "水泉动",
            "雁北乡", "鹊始巢", "雉始雊",
            "鸡始乳",
            "征鸟厉疾", "水泽腹坚", "东风解冻",
            "蛰虫始振", "鱼陟负冰", "獭祭鱼",
            "候雁北", "草木萌动", "桃始华",
            "仓庚鸣", "鹰化为鸠", "玄鸟至",
            "雷乃发声", "始电", "桐始华",
            "田鼠化为鴽", "虹始见", "萍始生",
            "鸣鸠拂奇羽", "戴胜降于桑", "蝼蝈鸣",
            "蚯蚓出", "王瓜生", "苦菜秀",
            "靡草死", "麦秋至", "螳螂生",
            "鵙始鸣", "反舌无声", "鹿角解",
            "蜩始鸣", "半夏生", "温风至",
            "蟋蟀居壁", "鹰始挚", "腐草为萤",
            "土润溽暑", "大雨行时", "凉风至",
            "白露降", "寒蝉鸣", "鹰乃祭鸟",
            "天地始肃", "禾乃登", "鸿雁来",
            "玄鸟归", "群鸟养羞", "雷始收声",
            "蛰虫坯户", "水始涸", "鸿雁来宾",
            "雀入大水为蛤", "菊有黄花", "豺乃祭兽",
            "草木黄落", "蛰虫咸俯", "水始冰",
            "地始冻", "雉入大水为蜃", "虹藏不见",
            "天气上升地气下降", "闭塞而成冬", "鹖鴠不鸣",
            "虎始交", "荔挺出"};




}
