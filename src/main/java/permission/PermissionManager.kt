package permission

/**
 * Categories of the segmentation mask, by the code the model writes for a pixel; the cutout keeps
 * the pixels of code 0 and names its result file after that code.
 */
enum class PermissionManager(val code: Int) {
    BACKGROUND(0),
}
