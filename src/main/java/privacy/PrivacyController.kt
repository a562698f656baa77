package privacy

/**
 * Held by the ads SDK for the app (AdsUtils.setPrivacyController / getPrivacyController): the
 * privacy choices ad providers read. The SDK itself only stores it.
 */
interface PrivacyController
