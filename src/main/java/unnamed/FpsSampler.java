package unnamed;

/**
 * Interface that an activity fps sampler must implement.
 */
public interface FpsSampler extends ActivityCpuTracker {
    // no-methods
}
