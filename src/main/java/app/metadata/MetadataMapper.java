package app.metadata;

/**
 * Stateless shared function; invoke throws ClassCastException for anything that is not bd.j0_2.
 */
public class MetadataMapper implements ae.Function1 {

    public static final MetadataMapper INSTANCE = new MetadataMapper();

    @Override
    public Object invoke(Object value) {
        return FunctionInfo.map((bd.j0_2) value);
    }
}
