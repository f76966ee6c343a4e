/*
 * Mutable record of one saved page: its path, nav items and an index.
 */
package unnamed;

public class PageStackEntry {
    public String path;
    public NavItem[] items;
    public int index;
}
