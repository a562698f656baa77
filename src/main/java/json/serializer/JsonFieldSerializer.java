/*
 * Writes one bean field as JSON, honoring the field's JSONField settings: a format string plus the
 * null-substitution and enum-name features. The base class writes the name prefix. write2 then
 * chooses formatted output, a null substitute, an enum name, or the serializer for the value's
 * class. The value serializer and its class are resolved on the first write and cached in fields,
 * so one instance carries state from call to call.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.util.FieldInfo;

import java.util.Collection;

public class JsonFieldSerializer
        extends BaseFieldSerializer {
    /**
     * Null unless the annotation gives a non-blank format. When it is set, every value, null
     * included, goes through writeWithFormat, and the null and enum features are skipped.
     */
    public String format;
    /**
     * Resolved on the first write2 call together with valueClass and reused after that; it is not
     * replaced when later values have a different class.
     */
    public ObjectSerializer valueSerializer;
    /**
     * Each flag mirrors one SerializerFeature listed on this field's JSONField annotation and
     * stays false without one.
     */
    public boolean writeNullNumberAsZero = false;
    public boolean writeNullStringAsEmpty = false;
    public boolean writeNullBooleanAsFalse = false;
    public boolean writeNullListAsEmpty = false;
    public boolean writeEnumUsingToString = false;
    public Class<?> valueClass;

    public JsonFieldSerializer(FieldInfo fieldInfo) {
        super(fieldInfo);

        JSONField annotation = fieldInfo.getAnnotation(JSONField.class);

        if (annotation != null) {
            format = annotation.format();

            // An empty or whitespace-only format is normalised to null, so write2 skips formatted
            // output.
            if (format.trim().length() == 0) {
                format = null;
            }

            for(SerializerFeature feature : annotation.serialzeFeatures()) {
                if (feature == SerializerFeature.WriteNullNumberAsZero) {
                    this.writeNullNumberAsZero = true;
                } else if (feature == SerializerFeature.WriteNullStringAsEmpty) {
                    this.writeNullStringAsEmpty = true;
                } else if (feature == SerializerFeature.WriteNullBooleanAsFalse) {
                    this.writeNullBooleanAsFalse = true;
                } else if (feature == SerializerFeature.WriteNullListAsEmpty) {
                    this.writeNullListAsEmpty = true;
                } else if (feature == SerializerFeature.WriteEnumUsingToString) {
                    this.writeEnumUsingToString = true;
                }
            }
        }
    }

    @Override
    public void write2(JSONSerializer serializer, Object fieldValue) throws Exception {
        // The name prefix is written before any branch, so every path below only emits the value.
        writePrefix(serializer);

        if (format != null) {
            serializer.writeWithFormat(fieldValue, format);
            return;
        }

        if (valueSerializer == null) {
            // For a null first value the declared field class is cached; otherwise the value's
            // runtime class is cached. For example, a field declared as Number that is first
            // written with 5 caches Integer.
            valueClass = fieldValue == null ? property.getFieldClass() : fieldValue.getClass();
            valueSerializer = serializer.getObjectWriter(valueClass);
        }

        if (fieldValue == null) {
            // Null substitutes are tested against the cached valueClass in this order. String and
            // Boolean need exact class matches, while Number and Collection accept subtypes, so a
            // null List field with WriteNullListAsEmpty writes [].
            if (writeNullNumberAsZero && Number.class.isAssignableFrom(valueClass)) {
                serializer.getWriter().write('0');
                return;
            }

            if (writeNullStringAsEmpty && String.class == valueClass) {
                serializer.getWriter().write("\"\"");
                return;
            }

            if (writeNullBooleanAsFalse && Boolean.class == valueClass) {
                serializer.getWriter().write("false");
                return;
            }

            if (writeNullListAsEmpty && Collection.class.isAssignableFrom(valueClass)) {
                serializer.getWriter().write("[]");
                return;
            }

            // When no substitute applies, the cached serializer is given null and no field type,
            // and it decides the output.
            valueSerializer.write(serializer, null, property.getName(), null);
            return;
        }

        // Writes the constant's name as a quoted string, so Status.OPEN becomes "OPEN", whatever
        // the serializer-wide enum setting.
        if (writeEnumUsingToString && valueClass.isEnum()) {
            serializer.getWriter().writeString(((Enum<?>) fieldValue).name());
            return;
        }

        Class<?> runtimeValueClass = fieldValue.getClass();
        // A value of the cached class reuses the cached serializer. A value of any other class
        // gets a lookup that is not stored, so a field holding alternating subclasses does a
        // lookup on every write.
        if (runtimeValueClass == valueClass) {
            valueSerializer.write(serializer, fieldValue, property.getName(), property.getFieldType());
        } else {
            ObjectSerializer valueSerializer = serializer.getObjectWriter(runtimeValueClass);
            valueSerializer.write(serializer, fieldValue, property.getName(), property.getFieldType());
        }
    }
}
