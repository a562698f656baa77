package json.serializer;

import java.lang.reflect.Type;

/**
 * Accepts every property, so nothing is filtered out.
 */
public class AlwaysTrueFilter extends PropertyFilter {
    public AlwaysTrueFilter(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public boolean apply(JsonSerializer serializer, Object object, Type property, Object fieldValue) {
        return true;
    }
}
