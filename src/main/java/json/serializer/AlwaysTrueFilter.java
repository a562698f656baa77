/*
 * Extends the package's PropertyFilter, passing the class to its constructor, and returns true
 * from apply for every combination of arguments.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

public class AlwaysTrueFilter extends PropertyFilter {
    public AlwaysTrueFilter(Class<?> clazz) {
        super(clazz);
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object object, Type property, Object fieldValue) {
        return true;
    }
}
