/*
 * Writes a regex Pattern as a JSON string of its source text, and writes null as JSON null.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class PatternSerializer implements ObjectSerializer {
    public final static PatternSerializer INSTANCE = new PatternSerializer();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        if (object == null) {
            serializer.writeNull();
            return;
        }

        Pattern pattern = (Pattern) object;
        // Only the source text is kept and compile flags are not written, so a Pattern compiled
        // from a+ with CASE_INSENSITIVE is written as "a+".
        serializer.write(pattern.pattern());
    }
}
