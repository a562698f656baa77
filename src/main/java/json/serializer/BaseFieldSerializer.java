/*
 * Base class for writing one bean field as JSON. It wraps a fastjson FieldInfo, precomputes the
 * three forms of the name-and-colon prefix, and records whether the field's JSONField annotation
 * asks for null values to be written. Subclasses implement write2; JsonFieldSerializer's write2
 * calls writePrefix before it emits the value.
 */
package json.serializer;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializerFeature;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.util.FieldInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseFieldSerializer {
    public final FieldInfo property;
    public final String quotedNameColon;
    public final String singleQuotedNameColon;
    public final String unquotedNameColon;
    /**
     * Defaults to false and is set only from this field's JSONField annotation; it is read through
     * getWriteMapNullValue.
     */
    public boolean writeMapNullValue = false;

    public BaseFieldSerializer(FieldInfo fieldInfo) {
        this.property = fieldInfo;
        // Makes the underlying member reachable by reflection, so getPropertyValue can read
        // non-public fields and getters.
        property.setAccessible(true);

        // The prefixes are built once here so that each write only has to pick one; for a field
        // named id they are "id":, 'id': and id:.
        quotedNameColon = '"' + property.getName() + "\":";
        singleQuotedNameColon = '\'' + property.getName() + "':";
        unquotedNameColon = property.getName() + ":";
        JSONField annotation = fieldInfo.getAnnotation(JSONField.class);

        if (annotation != null) {
            // Only WriteMapNullValue is picked up here; the other per-field features are read by
            // subclasses such as JsonFieldSerializer.
            for(SerializerFeature feature : annotation.serialzeFeatures()) {
                if (feature == SerializerFeature.WriteMapNullValue) {
                    writeMapNullValue = true;
                }
            }
        }
    }

    public String getName() {
        return property.getName();
    }

    public Field getField() {
        return property.getField();
    }

    public Method getMethod() {
        return property.getMethod();
    }

    public abstract void write2(JSONSerializer obj, Object fieldValue) throws Exception;

    /**
     * Delegates to FieldInfo.get; any reflection exception propagates to the caller.
     */
    public Object getPropertyValue(Object propertyObj) throws Exception {
        return property.get(propertyObj);
    }

    public boolean getWriteMapNullValue() {
        return writeMapNullValue;
    }

    public void writePrefix(JSONSerializer serializer) throws IOException {
        boolean version = serializer.isEnabled(SerializerFeature.QuoteFieldNames);
        // QuoteFieldNames decides whether the name is quoted, and UseSingleQuotes is consulted
        // only when it is; with QuoteFieldNames off, the output is id: whatever the quote setting.
        String format = version ? (serializer.isEnabled(SerializerFeature.UseSingleQuotes) ? singleQuotedNameColon : quotedNameColon) : unquotedNameColon;

        serializer.getWriter().write(format);
    }
}
