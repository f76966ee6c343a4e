/*
 * A mutable box for one String textValue, set through the constructor.
 */
package unnamed;

public class RemarkHolder {
    public String textValue;

    public RemarkHolder(String textValue) { this.textValue = textValue; }
}
