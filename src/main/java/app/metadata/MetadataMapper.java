package app.metadata;

/**
 * Stateless shared function; invoke throws ClassCastException for anything that is not kotlin.Pair.
 */
public class MetadataMapper implements kotlin.jvm.functions.Function1 {

    public static final MetadataMapper INSTANCE = new MetadataMapper();

    @Override
    public Object invoke(Object value) {
        return FunctionInfo.map((kotlin.Pair) value);
    }
}
