/*
 * Writes an enum constant either as its quoted name or as its ordinal, depending on the
 * serializer's WriteEnumUsingToString feature, and writes a null value as JSON null. It implements
 * the package's ObjectSerializer contract.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.Type;

public class EnumSerializer
        implements ObjectSerializer {
    public final static EnumSerializer INSTANCE = new EnumSerializer();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            serializer.getWriter().writeNull();
            return;
        }

        // When the feature is on, the constant's name() is written rather than its toString(). For
        // enum Color {RED, GREEN}, GREEN is written as "GREEN" with the feature on and as 1 with
        // it off.
        boolean isEnabled = serializer.isEnabled(SerializerFeature.WriteEnumUsingToString);
        Enum<?> e = (Enum<?>) object;

        if (isEnabled) {
            serializer.write(e.name());
        } else {
            out.writeInt(e.ordinal());
        }
    }
}
