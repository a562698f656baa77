/*
 * Checks strings against fixed patterns: a simple email shape, and 11 digits starting with 1
 * followed by 3–9.
 */
package app.util

object Validator {

    fun isValidEmail(email: String): Boolean {
        return Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\$").matches(email)
    }

    fun isValidPhone(phoneNumber: String): Boolean {
        return Regex("^1[3-9]\\d{9}\$").matches(phoneNumber)
    }

}
