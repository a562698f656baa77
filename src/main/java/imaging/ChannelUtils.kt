/*
 * Holds one process-wide channel string that setChannel stores; getChannel and isGoogleChannel
 * throw until it has been set.
 */
package imaging

import java.util.Locale

object ChannelUtils {
    @JvmField
    var channel: String? = null

    /**
     * 获取当前渠道
     */
    fun getChannel(): String {
        return channel ?: throw IllegalStateException("ChannelUtils not initialized")
    }

    /**
     * 设置渠道值
     */
    fun setChannel(channel: String) {
        this.channel = channel
    }

    /**
     * 判断是否是Google渠道
     */
    fun isGoogleChannel(): Boolean {
        // Lower-casing before the substring test lets names like "Google_Play" match.
        val channel = getChannel().lowercase(Locale.getDefault())
        return channel.contains("google")
    }
}
