/*
 * A plain mutable holder. The constructor sets all three values together, and readers take them
 * from the public fields.
 */
package unnamed;

/**
 * A scanned code handed back from the scanner: the code, the request code the scan was opened
 * with, and the row it was opened for.
 */
public class SkuScanEvent {
    public String skuNo;
    public int scanSource;
    public int scanTarget;

    public SkuScanEvent(String skuNo, int scanSource, int scanTarget) {
        this.skuNo = skuNo;
        this.scanSource = scanSource;
        this.scanTarget = scanTarget;
    }
}
