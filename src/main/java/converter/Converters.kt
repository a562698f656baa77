package converter

/**
 * Room type converters of AppDatabase. Its entities store only numbers and text, which Room binds
 * directly, so no conversion is declared.
 */
class Converters
