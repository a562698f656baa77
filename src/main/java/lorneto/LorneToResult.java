/*
 * Derives a room, a sector, an inside or outside side and a direction star from a lunar day's
 * sixty-cycle position, and formats them into one display name. The constructor reads the day's
 * cycle once: the stem index picks the room, the branch index picks the sector, and the DIRECTIONS
 * entry for the cycle index supplies both side and star.
 */
package lorneto;

import com.tyme.lunar.LunarDay;
import lunar.LunarSide;
import lunar.almanac.NineDirections;
import com.tyme.sixtycycle.SixtyCycle;
import util.cycle.CircularIndex;

public class LorneToResult extends CircularIndex {

    // Direction value for each of the sixty cycle positions; negative values mean outside
    private static final int[] DIRECTIONS = new int[] {3, 3, 8, 8, 8, 8, 8, 1, 1, 1, 1, 1, 1, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 0, 0, 0, 0, 0, -9, -9, -9, -9, -9, -5, -5, -1, -1, -1, -3, -7, -7, -7, -7, -5, 7, 7, 7, 7, 7, 7, 2, 2, 2, 2, 2, 3, 3, 3, 3};

    public NineDirections star;
    public Sector sector;
    public Room2 room;
    public LunarSide direction;

    public LorneToResult(LunarDay parts) {
        SixtyCycle heaven = parts.getSixtyCycle();

        // Modulo 5 and modulo 6 keep the indices within the five ROOMS and six SECTORS entries.
        this.room = new Room2(heaven.getHeavenStem().getIndex() % 5);
        this.sector = new Sector(heaven.getEarthBranch().getIndex() % 6);

        int idx = DIRECTIONS[heaven.getIndex()];
        // Zero counts as non-negative, so it yields side code 1 like the positive entries; the raw
        // value, sign included, goes to the star lookup.
        this.direction = LunarSide.fromCode(idx < 0 ? 0 : 1);
        this.star = NineDirections.fromIndex(idx);
    }

    public static LorneToResult of(LunarDay parts) {
        return new LorneToResult(parts);
    }

    public NineDirections getStar() {
        return star;
    }

    public Sector getSector() {
        return sector;
    }

    public Room2 getRoom() {
        return room;
    }

    public LunarSide getDirection() {
        return direction;
    }

    @Override
    public String getName() {
        // Room and sector names are joined first and four combinations are rewritten; the side
        // label and star name are then appended after a space.
        String name = room.getName() + sector.getName();
        if ("门门".equals(name)) {
            name = "占大门";
        }
        else if ("碓磨碓".equals(name)) {
            name = "占碓磨";
        }
        else if ("房床床".equals(name)) {
            name = "占房床";
        }
        else if (name.startsWith("门")) {
            name = "占" + name;
        }
        name += " ";

        String starName = star.getName();
        name += LunarSide.IN == direction ? "房" : "";
        name += direction.getLabel();
        // The extra prefix is added only on the outside side and only when the star name occurs
        // within that four-character string.
        name += LunarSide.OUT == direction && "北南西东".contains(starName) ? "正" : "";

        name += starName;

        return name;
    }
}
