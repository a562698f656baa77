/*
 * Maps names to integer ids; getOrAddId can also create one, depending on a flag.
 */
package ids;

import org.jetbrains.annotations.NotNull;

public interface IdLookup {
	int getId(@NotNull String name);
	int getOrAddId(@NotNull String name, boolean flag);
}
