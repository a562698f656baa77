package petsound

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvoza.pettranslator.R

/**
 * The pet-attracting sounds of the pet camera, looped from assets/sounds/. The declaration order
 * is the default order of the sound list; the entry name is the key of its saved settings.
 */
enum class PetSound(
    @DrawableRes val previewIcon: Int,
    @StringRes val stringRes: Int,
    private val fileName: String,
) {
    BELL(R.drawable.ic_bell, R.string.pet_sound_bell, "bell.wav"),
    WHISTLE(R.drawable.ic_sound_whistle, R.string.pet_sound_whistle, "whistle.wav"),
    SQUEAK(R.drawable.ic_sound_squeak, R.string.pet_sound_squeak, "squeak.wav"),
    MEOW(R.drawable.ic_sound_meow, R.string.pet_sound_meow, "meow.wav");

    fun assetPath(): String = "sounds/$fileName"

    @DrawableRes
    fun iconRes(): Int = previewIcon

    @StringRes
    fun labelRes(): Int = stringRes

    /** The name reported with the camera's sound events. */
    fun analyticsName(): String = name.lowercase()
}
