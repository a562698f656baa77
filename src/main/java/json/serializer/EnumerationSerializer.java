/*
 * Writes a java.util.Enumeration as a JSON array, draining it one element at a time and handing
 * each non-null element to the serializer registered for that element's runtime class. Each
 * element's index is passed as its field name. A serialization context is pushed for the whole
 * write, so nested writers see the enumeration as their parent. Because an Enumeration cannot be
 * rewound, writing it consumes it.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Enumeration;

public class EnumerationSerializer
        implements ObjectSerializer {
    public static EnumerationSerializer INSTANCE = new EnumerationSerializer();

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        SerializeWriter out = serializer.getWriter();

        if (object == null) {
            // A null enumeration is written as [] when WriteNullListAsEmpty is on, and as null
            // otherwise.
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("[]");
            } else {
                out.writeNull();
            }
            return;
        }

        Type elementType = null;
        // The generic element type is looked up only when class names are being written; otherwise
        // elementType stays null for every item.
        if (serializer.isEnabled(SerializerFeature.WriteClassName) && fieldType instanceof ParameterizedType) {
            ParameterizedType param = (ParameterizedType) fieldType;
            elementType = param.getActualTypeArguments()[0];
        }

        Enumeration<?> enumerator = (Enumeration<?>) object;

        int i = 0;
        SerialContext context = serializer.getContext();

        // The context is pushed before any output and the saved one is restored in finally, so the
        // parent context survives even if an item's serializer throws.
        serializer.setContext(context, object, fieldName);
        try {
            out.append('[');
            for (; enumerator.hasMoreElements(); ++i) {
                Object item = enumerator.nextElement();

                // A comma goes before every element but the first, so the elements 1, null, 2 give
                // [1,null,2].
                if (i != 0) {
                    out.append(',');
                }

                // Null elements bypass serializer lookup, since there is no runtime class to
                // resolve, and are written as null.
                if (item == null) {
                    out.writeNull();
                    continue;
                }

                Class<?> clazz = item.getClass();
                // The serializer is resolved for each item from its runtime class, so an
                // enumeration of mixed types gives each element its own writer.
                ObjectSerializer itemSerializer = serializer.getObjectWriter(clazz);

                itemSerializer.write(serializer, item, i, elementType);
            }
            out.append(']');
        } finally {
            serializer.setContext(context);
        }
    }
}
