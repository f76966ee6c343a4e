/*
 * Callbacks that receive CPU values as averages, peaks and single samples.
 */
package unnamed;

public interface CpuSampleListener {

    void onAverage(double val);

    void onPeak(double val);

    void onSample(double val);
}
