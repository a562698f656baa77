package app.ads.config

/**
 * Display options for splash ads.
 */
data class SplashOsConfig(
		/**
		 * Whether the splash ad is shown full screen.
		 */
		var splashIsFullScreen: Boolean = false,
		/**
		 * Whether a custom skip button is shown on the splash ad.
		 */
		var splashIsShowCustomSkipBtn: Boolean = true
) {

	/**
	 * The printed label differs from the class name. Anything that matches on this output depends
	 * on it.
	 */
	override fun toString(): String {
		return "ADSSplashOSConfigBean(" +
				"splashIsFullScreen=$splashIsFullScreen, " +
				"splashIsShowCustomSkipBtn=$splashIsShowCustomSkipBtn)"
	}

}
