/*
 * A mutable box for one int level, set through the constructor.
 */
package unnamed;

public class LevelHolder {
    public int level;
    public LevelHolder(int level) { this.level = level; }
}
