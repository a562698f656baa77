/*
 * Immutable user-info snapshot; the all-default instance has isLoggedIn false, blank strings and a
 * null avatarUrl.
 */
package app.userinfo

data class UserInfoUiState(
    val isLoggedIn: Boolean = false,
    val isGoogle: Boolean = false,
    val userName: String = "",
    val userId: String = "",
    val avatarUrl: String? = null,
    val memberTitle: String = "",
    val memberContent: String = "",
    val memberBtnText: String = ""
)
