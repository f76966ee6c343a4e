/*
 * Holds the outcome of a print attempt: a code, a success flag and any throwable.
 */
package unnamed;

public class PrintErrorBean {
    public int code;
    public boolean success;
    public Throwable error;

    public PrintErrorBean(int code, boolean success, Throwable error) {
        this.code = code;
        this.success = success;
        this.error = error;
    }
}
