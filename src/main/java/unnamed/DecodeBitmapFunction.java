package unnamed;

final class DecodeBitmapFunction implements MapFunction {

    private static final DecodeBitmapFunction INSTANCE = new DecodeBitmapFunction();

    private DecodeBitmapFunction() {
    }

    public static MapFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object object) {
        return YodaNetworkVerifier.decodeBitmapResult((com.dianping.nvnetwork.k)object);
    }
}
