/*
 * A bottom sheet with a three-column wheel of province, city and district for picking an ad area.
 * Before showing it, the caller supplies the area lists with setAreas and a callback with
 * setListener. The cancel button reports onCancel, any other click reports the current wheel
 * selection through onConfirm, and every click dismisses the sheet. The static label method turns
 * a confirmed selection into display text.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AdArea;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.widget.wheel_picker.AdAreaDataSource;
import com.meituan.sankuai.erpboss.widget.wheel_picker.AdAreaItem;
import com.meituan.sankuai.erpboss.widget.wheel_picker.WheelPickerView;

import java.util.ArrayList;

public class AreaPickerDialog extends BottomSheetDialog 
        implements View.OnClickListener{
    private WheelPickerView<AdAreaItem> pickerView;
    private TextView cancelButton;
    private TextView confirmButton;
    private AreaPickListener listener;
    private AllAdAreas areas;
    public AreaPickerDialog(@NonNull Context context) {
        this(context, R.style.BossBottomSheetDialog);
    }

    public AreaPickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.boss_area_bottom_dialog_layout);
        pickerView = (WheelPickerView<AdAreaItem>) findViewById(R.id.area_pick_view);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        pickerView.setVisibleCount(3);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    /**
     * areas must not be null. Its provinces, cities and districts lists feed one data source, so
     * this must run before the user can confirm.
     */
    public void setAreas(AllAdAreas areas) {
        this.areas = areas;
        AdAreaDataSource dataSource = new AdAreaDataSource(this.areas.provinces, this.areas.cities,
                this.areas.districts);
        pickerView.setDataSource(dataSource);
    }


    @Override
    public void onClick(View v) {
        // With no listener, a click only dismisses the sheet. The else branch treats every
        // non-cancel view as confirm, and since only the two buttons are registered, that view is
        // the confirm button.
        if (listener != null) {
            if (v == cancelButton) {
                listener.onCancel();
            } else {
                ArrayList<AdAreaItem> items = pickerView.getCurrentSelected();
                // A column with no areas (a city without districts) gives null.
                listener.onConfirm(areaOf(items.get(0)), areaOf(items.get(1)), areaOf(items.get(2)));
            }
        }
        dismiss();
    }

    /**
     * Unwraps a wheel item, passing a null item through as a null area.
     */
    private static AdArea areaOf(AdAreaItem item) {
        return item == null ? null : item.getArea();
    }

    /**
     * The picked areas' names joined with slashes, for example "A/B/C"; a missing city or
     * district is left out.
     */
    public static String label(AdArea province, AdArea city, AdArea district) {
        // province is dereferenced unconditionally, so it must not be null; only city and district
        // may be absent.
        return province.chineseName + (city != null ? "/" + city.chineseName : "")
                + (district != null ? "/" + district.chineseName : "");
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // Callbacks go through setListener instead. A touch outside dismisses the sheet without
        // calling either AreaPickListener method, because it bypasses onClick.
        throw new UnsupportedOperationException("请调用setListener");
    }

    public void setListener(AreaPickListener listener) {
        this.listener = listener;
    }

    public interface AreaPickListener {
        void onConfirm(AdArea province, AdArea city, AdArea district);

        void onCancel();
    }

}
