package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.lang.reflect.Type;

/**
 * Base of a filter bound to one class: apply tells whether a property's value is written.
 */
public abstract class PropertyFilter {
    public final Class<?> clazz;

    public PropertyFilter(Class<?> clazz) {
        this.clazz = clazz;
    }

    public abstract boolean apply(JSONSerializer serializer, Object object, Type property, Object fieldValue);
}
