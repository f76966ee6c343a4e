/*
 * Declares a view taking an int background and an array of code strings.
 */
package unnamed;

public interface CountryCodeView {
    public void setBackground(int background);

    public void setCountryCode(String[] codes);
}
