package unnamed;

final class DecodeBitmapAltFunction implements MapFunction {

    private static final DecodeBitmapAltFunction INSTANCE = new DecodeBitmapAltFunction();

    private DecodeBitmapAltFunction() {
    }

    public static MapFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object object) {
        return YodaNetworkVerifier.decodeBitmapResultAlt((com.dianping.nvnetwork.k)object);
    }
}
