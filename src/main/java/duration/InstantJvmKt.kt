/*
 * Converts instants between kotlin.time and java.time by passing epoch seconds and nanoseconds of
 * the second unchanged.
 */
package duration

import java.time.Instant
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
fun kotlin.time.Instant.toJavaInstant(): Instant {
  return Instant.ofEpochSecond(this.epochSeconds, this.nanosecondsOfSecond.toLong());
}

@OptIn(ExperimentalTime::class)
fun Instant.toKotlinInstant(): kotlin.time.Instant = kotlin.time.Instant.fromEpochSeconds(this.getEpochSecond(), this.getNano());
