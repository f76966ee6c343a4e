/*
 * Event carrying one text value, posted by DishItemAdapter when a dish row is tapped.
 */
package unnamed;

public class DishSelectEvent extends TextHolder {
    public DishSelectEvent(String text) {
        super(text);
    }
}
