package com.ralbenex.accountservices.logic.viewmodel

/**
 * The QR login's two state machines: the code shown (fetched, ready, failed) and the login it
 * waits for (scanned on the other device, done, declined, expired, invalid, failed).
 */
object QrStates {
    sealed class CodeState {
        object Idle : CodeState()
        object Loading : CodeState()
        data class Ready(val code: String) : CodeState()
        data class Error(val message: String) : CodeState()
    }

    sealed class LoginState {
        object Idle : LoginState()
        object Scanned : LoginState()
        object Success : LoginState()
        object Declined : LoginState()
        object Expired : LoginState()
        object Invalid : LoginState()
        data class Error(val message: String) : LoginState()
    }
}
