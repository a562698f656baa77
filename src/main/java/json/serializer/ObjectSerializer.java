package json.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value. fieldName and fieldType describe where the value sits in the enclosing output.
 */
public interface ObjectSerializer {
    void write(JsonSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException;
}
