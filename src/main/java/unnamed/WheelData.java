/*
 * A plain holder for one wheel. items starts as an empty list, setItems replaces the reference
 * without copying, and unit stays null until it is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of a wheel row: its values and the unit written beside it.
 */
public class WheelData<T> {

    private String unit;
    private List<T> items = new ArrayList<>();

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
