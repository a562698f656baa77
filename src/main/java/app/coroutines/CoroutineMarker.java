/*
 * Empty interface with no members, carrying only a SinceKotlin annotation.
 */
package app.coroutines;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.3")
public interface CoroutineMarker {
}
