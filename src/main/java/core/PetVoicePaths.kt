package core

import com.dorvoza.pettranslator.common.bean.ConfigBean
import endpoints.ApiEndpoints
import java.util.Locale

/**
 * Picks what the translator pairs with a take, from the translate part of pets.json: a random
 * animal sound of the chosen animal (its file name joined to that animal's audio folder on the
 * storage server), or a random reply text in the user's language. Null when the list is missing
 * or empty.
 */
object PetVoicePaths {

    fun dogPath(config: ConfigBean): String? = pick(ApiEndpoints.dogAudioUrl, config.data?.translate?.dogAudios)

    fun catPath(config: ConfigBean): String? = pick(ApiEndpoints.catAudioUrl, config.data?.translate?.catAudios)

    fun hamsterPath(config: ConfigBean): String? = pick(ApiEndpoints.hamsterAudioUrl, config.data?.translate?.hamsterAudios)

    fun pigPath(config: ConfigBean): String? = pick(ApiEndpoints.pigAudioUrl, config.data?.translate?.pigAudios)

    fun chickenPath(config: ConfigBean): String? = pick(ApiEndpoints.chickenAudioUrl, config.data?.translate?.chickenAudios)

    fun birdPath(config: ConfigBean): String? = pick(ApiEndpoints.birdAudioUrl, config.data?.translate?.birdAudios)

    fun cricketPath(config: ConfigBean): String? = pick(ApiEndpoints.cricketAudioUrl, config.data?.translate?.cricketAudios)

    fun duckPath(config: ConfigBean): String? = pick(ApiEndpoints.duckAudioUrl, config.data?.translate?.duckAudios)

    /**
     * Chinese locales get animalLanguage, all others animalLanguage_en.
     */
    fun manText(config: ConfigBean): String? {
        val translate = config.data?.translate ?: return null
        val texts = if (Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language) {
            translate.animalLanguage
        } else {
            translate.animalLanguage_en
        }
        return texts?.randomOrNull()
    }

    private fun pick(baseUrl: String, files: List<String>?): String? {
        val file = files?.randomOrNull() ?: return null
        return baseUrl + file
    }
}
