/*
 * Stateless Function1 that casts its argument to i2_2 and returns TypeMappings.mapSecond of it;
 * any other argument type throws ClassCastException.
 */
package types.mapper;

import kotlin.jvm.functions.Function1;

import kotlin.reflect.jvm.internal.impl.types.i2_2;

public class SecondTypeMapper implements Function1 {
    public static final SecondTypeMapper INSTANCE = new SecondTypeMapper();

    @Override
    public Object invoke(Object obj) {
        return TypeMappings.mapSecond((i2_2) obj);
    }
}
