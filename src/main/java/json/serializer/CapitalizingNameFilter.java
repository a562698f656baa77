/*
 * Renames each serialized property by upper-casing its first character, so userName becomes
 * UserName; null and empty names pass through unchanged.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.NameFilter;

public class CapitalizingNameFilter implements NameFilter {
    @Override
    public String process(Object source, String name, Object value) {
        if (name == null || name.length() == 0) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
