/*
 * Checks CalendarCounter against KitchenGodSteed for 2024 and 2026: the fourteen describe results
 * must equal the fourteen steed fields position by position. The two lists are paired only by
 * order, since several names differ (describeRooster against chicken, describeSpider against
 * silkworm), so a new count must be added at the same place in both.
 */
package lunar.almanac

import com.tyme.culture.KitchenGodSteed
import org.junit.Assert.assertEquals
import org.junit.Test

/** The kitchen-god almanac's counts run from the lunar new year's day, animals by earth branch, 甲/丙/辛 by heaven stem. */
class CalendarCounterTest {
    @Test
    fun countsMatchTheLunarYearsFirstDay() {
        for (year in listOf(2024, 2026)) {
            val counter = CalendarCounter.of(year)
            val steed = KitchenGodSteed.fromLunarYear(year)
            assertEquals(
                listOf(steed.dragon, steed.horse, steed.chicken, steed.cattle, steed.mouse, steed.silkworm, steed.cake,
                    steed.peopleHoes, steed.peopleCakes, steed.field, steed.pig, steed.flower, steed.gold, steed.grass),
                listOf(counter.describeDragon(), counter.describeHorse(), counter.describeRooster(), counter.describeOxPlough(),
                    counter.describeMouse(), counter.describeSpider(), counter.describeRiceSharing(), counter.describeSixPlace(),
                    counter.describeFiveSixPlace(), counter.describeField(), counter.describePigSlaughter(),
                    counter.describeHarvest(), counter.describeGold(), counter.describeGrass())
            )
        }
    }
}
