package com.ralbenex.accountservices.manager

/**
 * A carrier one-key login service, found through ServiceLoader. start gets it ready, so that a
 * later login page opens without waiting.
 */
interface IAli {
    fun start()
}
