/*
 * Plain mutable holder for a nav item's count, name and selected flag.
 */
package unnamed;

public class NavItem {
    public int count;
    public String name;
    public boolean selected = false;
}
