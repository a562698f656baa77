package types.mapper;

import ae.k;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

/**
 * Stateless singleton; an argument that is not i2_2 throws ClassCastException before delegating.
 */
public class FirstTypeMapper implements k {
    public static final FirstTypeMapper INSTANCE = new FirstTypeMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeMappings.mapFirst((i2_2) obj);
    }
}
