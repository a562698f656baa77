/*
 * Holds a meme's resource id and a VIP-required flag, read through accessor methods.
 */
package com.dorvoza.pettranslator.treasure_chest.meme

data class MemeBean(private val resourcesId: Int,
                    private val needVip: Boolean = false ) {
    fun readResourcesId() = resourcesId
    fun isNeedVip() =needVip
}
