/*
 * Maps an integer to a region through an ordered list of rules taken from RuleTables for a
 * language and region. The table id for a key is looked up first, and built rule sets are cached
 * through AsyncCache by that id.
 */
package dalrodex

import org.jetbrains.compose.resources.AsyncCache
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier

class RuleSet(private val rules: Array<Rule>) {

    /**
     * Returns the region of the first matching rule; if nothing matches, including in the empty
     * set, first throws NoSuchElementException.
     */
    fun findMatch(value: Int): Region = rules.first { it.matches(value) }.region

    companion object {
        private val cache = AsyncCache<Int, RuleSet>()
        private val EMPTY = RuleSet(emptyArray())

        private fun resolveKey(language: LanguageQualifier, region: RegionQualifier): String? {
            val key = "${language.language}_${region.region}"

            // For language en and region US, the key en_US is used if present, otherwise en; if
            // neither is present, null is returned and loadRulesFor gives the empty set.
            return when {
                RuleTables.ruleMap.containsKey(key) -> key
                RuleTables.ruleMap.containsKey(language.language) -> language.language
                else -> null
            }
        }


        suspend fun loadRulesFor(language: LanguageQualifier, region: RegionQualifier): RuleSet = resolveKey(language, region)?.let { loadRules(it) } ?: EMPTY

        suspend fun loadRules(key: String): RuleSet {
            // The key must be in ruleMap with an Int value: a missing key throws
            // NullPointerException, and any other value type throws ClassCastException.
            val id = RuleTables.ruleMap[key]!! as Int
            return cache.getOrLoad(id) { buildRuleSet(id) }
        }

        private fun buildRuleSet(ruleSetId: Int): RuleSet {
            val rules = RuleTables.ruleArrays[ruleSetId]
            val ruleList = rules.map { (region, text) -> Rule(region, text) }
            return RuleSet(ruleList.toTypedArray())
        }
    }
}
