package types.mapper;

import ae.k;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

/**
 * Stateless singleton; an argument that is not i2_2 throws ClassCastException before delegating.
 */
public class SecondTypeMapper implements k {
    public static final SecondTypeMapper INSTANCE = new SecondTypeMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeMappings.mapSecond((i2_2) obj);
    }
}
