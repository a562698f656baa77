/*
 * Maps the colour names used across the UI onto a few private base values, plus black and white,
 * so changing one base value recolours every name that points to it. Aliases with the same meaning
 * return the same value: for example, primary, accent, primary() and buttonColor() all give pink.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * The app's palette. One colour often goes by several names at its call sites; those names share a value here.
 * Some call sites read a colour as a property, others call it as a function: both forms are given.
 */
object AppColors {
    // Base values
    private val pink = Color(0xFFFF6C71)
    private val pinkLight = Color(0xFFFF898D)
    private val pinkPale = Color(0xFFFFF1F2)
    private val text33 = Color(0xFF333333)
    private val text66 = Color(0xFF666666)
    private val text99 = Color(0xFF999999)
    private val grayBg = Color(0xFFF5F5F5)
    private val lightBg = Color(0xFFFAFAFA)
    private val ringGray = Color(0xFFDADADA)

    // Read as properties
    val Black = Color(0xFF000000)
    /**
     * Primary and primary would otherwise get the same JVM getter name, so this getter is renamed
     * for the JVM; Kotlin callers still write AppColors.Primary.
     */
    @get:JvmName("getPrimaryUpper")
    val Primary = pink
    /**
     * The property primary and the function primary() can coexist because the property's getter
     * has a different JVM name from the function.
     */
    val primary = pink
    val accent = pink
    /**
     * This is the same clash as Primary: TextSecondary and textSecondary differ only in the case
     * of the first letter.
     */
    @get:JvmName("getTextSecondaryUpper")
    val TextSecondary = text99
    val textSecondary = text99
    val TitleTextColor = text33
    val textPrimary = text33
    val normalTextColor = text33
    val highlightTextColor = pink
    val taskItemBackground = Color.White
    val background = lightBg
    val addButtonBackground = pink

    // Called as functions
    fun primary(): Color = pink
    fun primaryColor(): Color = pink
    fun accent(): Color = pink
    fun accentColor(): Color = pink
    fun highlight(): Color = pink
    fun selectedRing(): Color = pinkLight
    fun ringDefault(): Color = ringGray
    fun buttonColor(): Color = pink
    fun saveButtonColor(): Color = pink
    fun cursorColor(): Color = pink
    fun pickerHighlightColor(): Color = pink
    fun pickerFallbackColor(): Color = text99
    fun defaultColor(): Color = text99

    fun textPrimary(): Color = text33
    fun textColor(): Color = text33
    fun primaryText(): Color = text33
    fun titleColor(): Color = text33
    fun titleText(): Color = text33
    fun valueColor(): Color = text33
    fun inputColor(): Color = text33
    fun cancelColor(): Color = text66
    fun labelColor(): Color = text66
    fun labelTextColor(): Color = text66
    fun textLabel(): Color = text66

    /**
     * JvmStatic makes this callable from Java as a static method of AppColors, and JvmName fixes
     * its JVM name as enterTextColor.
     */
    @JvmStatic
    @JvmName("enterTextColor")
    fun enterTextColor(): Color = text33

    fun textSecondary(): Color = text99
    fun textGray(): Color = text99
    fun hintText(): Color = text99
    fun hintColor(): Color = text99
    fun placeholderColor(): Color = text99

    fun pageBackground(): Color = grayBg
    fun containerColor(): Color = grayBg
    /**
     * Like taskItemBackground, this uses Color.White directly rather than one of the base values.
     */
    fun cardBackground(): Color = Color.White
    fun weekHeader(): Color = pinkPale
    fun deleteBackground(): Color = pink
}
