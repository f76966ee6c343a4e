/*
 * addTag returns the writer, so tags can be chained before the final report call.
 */
package unnamed;

/**
 * Builds one metric record: tags added one by one, then report() sends it.
 */
public interface MetricWriter {
    MetricWriter addTag(String key, String value);

    void report();
}
