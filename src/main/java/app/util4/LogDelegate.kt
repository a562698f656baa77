/*
 * Forwards log calls to one Logger installed through setLogger, but only while
 * AccountConfig.peekInstance().isEnabled is true. Until a logger is set, every call is dropped
 * without error.
 */
package app.util4

import com.ralbenex.accountservices.AccountConfig

object LogDelegate {
  private var logger: Logger? = null

  fun setLogger(log: Logger) {
    logger = log
  }

  fun logDebug(string: String) {
    // The flag is read on each call, so switching it takes effect on the next log line.
    if (AccountConfig.peekInstance().isEnabled){
      logger?.debug(string)
    }

  }

  fun logWithTag(tag: String, string: String) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.log(tag, string)
    }
  }

  fun logInfo(string: String) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.info(string)
    }
  }

  /**
   * The JVM name loge1 changes only how Java callers see this method; Kotlin callers still use
   * logError.
   */
  @JvmName("loge1")
  fun logError(tag: String, string: String) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.error(tag, string)
    }

  }

  /**
   * Trace messages go to the logger's info level, the same as logInfo.
   */
  fun logTrace(string: String) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.info(string)
    }

  }

  fun logDebugWithTag(tag: String, string: String) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.debugWithTag(tag,string)
    }

  }

  fun logAtLevel(level: Int, vararg string: String?) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.atLevel(level,*string)
    }

  }

  fun logLines(vararg string: String?) {
    if (AccountConfig.peekInstance().isEnabled){
      logger?.lines(*string)
    }

  }
}
