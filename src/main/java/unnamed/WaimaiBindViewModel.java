/*
 * Three bindable text fields, each starting as an empty string rather than null, so bound views
 * show nothing and readers get "" before any set.
 */
package unnamed;

import android.databinding.ObservableField;

/**
 * The takeaway bind form: the shop's name, detail address and its province/city/area text.
 */
public class WaimaiBindViewModel {
    public final ObservableField<String> name = new ObservableField<>("");
    public final ObservableField<String> address = new ObservableField<>("");
    public final ObservableField<String> region = new ObservableField<>("");
}
