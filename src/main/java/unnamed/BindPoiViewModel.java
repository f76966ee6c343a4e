/*
 * Holds the store form's state for two-way binding. The four observable fields start empty and
 * change as the user edits, while the four label strings are resolved once, when the model is
 * built.
 */
package unnamed;

import android.databinding.ObservableField;

import com.components.erp.platform.util.AppUtils2;
import com.sankuai.erp.settle.biz.R;

/**
 * The store form: the four fields the user fills, and the labels the form shows.
 */
public class BindPoiViewModel {
    /**
     * Each field starts as an empty string rather than null, so a read before any edit returns "".
     */
    public final ObservableField<String> poiName = new ObservableField<>("");
    public final ObservableField<String> area = new ObservableField<>("");
    public final ObservableField<String> detail = new ObservableField<>("");
    public final ObservableField<String> categoryName = new ObservableField<>("");
    public final String titleText = AppUtils2.getString2(R.string.passport_bind_poi_title);
    public final String extraText = AppUtils2.getString2(R.string.passport_bind_poi_tip);
    public final String valueLabelText = AppUtils2.getString2(R.string.passport_bind_poi_category);
    public final String hintText = AppUtils2.getString2(R.string.passport_bind_poi_area);
}
