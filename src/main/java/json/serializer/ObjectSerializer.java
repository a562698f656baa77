/*
 * Defines the write contract: given the serializer, the value, its field name and its declared
 * type, append the value's JSON to the serializer's output. EnumSerializer and PatternSerializer
 * implement it.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ObjectSerializer {
    void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException;
}
