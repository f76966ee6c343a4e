/*
 * Wraps a single int count in a public field.
 */
package unnamed;

public class CountBinderBean {

    public int count;

    public CountBinderBean(int count) {
        this.count = count;
    }
}
