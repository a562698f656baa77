package types.mapper;

import ae.k;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

/**
 * Stateless singleton; an argument that is not i2_2 throws ClassCastException before delegating.
 */
public class FourthTypeMapper implements k {
    public static final FourthTypeMapper INSTANCE = new FourthTypeMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeMappings.mapFourth((i2_2) obj);
    }
}
