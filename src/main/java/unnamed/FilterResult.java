package unnamed;

public class FilterResult<E> {
    private final E value;
    private final boolean matched;

    /**
     * FilterResult
     *
     * @param value   E
     * @param matched boolean
     */
    public FilterResult(E value, boolean matched) {
        this.value = value;
        this.matched = matched;
    }

    /**
     * FilterResult
     *
     * @param value E
     */
    public FilterResult(E value) {
        // A result built from the value alone is always unmatched.
        this.value = value;
        this.matched = false;
    }

    /**
     * 是否校验通过
     */
    public boolean isMatched() {
        return matched;
    }
}
