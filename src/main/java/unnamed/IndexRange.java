/*
 * Mutable start and end values; no ordering between them is enforced.
 */
package unnamed;

public class IndexRange {
    public int start;
    public int end;

    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
