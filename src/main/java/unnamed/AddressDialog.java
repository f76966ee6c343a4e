/*
 * Builds a bottom dialog with no title around a LocationWheelView. The constructor inflates the
 * layout and presets the wheel when a location is given. It then wires cancel to dismiss and
 * confirm to the listener, and pins the window to the bottom at full width. Confirm passes the
 * dialog itself and the wheel's current location but does not dismiss, so closing after a pick is
 * up to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.erp.widgets.spinnerwheel.location.LocationWheelView;
import com.sankuai.erp.settle.lib.R;

/**
 * 省市区选择: a bottom sheet with the province, city and area wheels; confirm hands the picked
 * location to the listener.
 */
public class AddressDialog extends Dialog {

    private final LocationWheelView wheelView;
    private final OnAddressSelectedListener<UserLocation> listener;

    AddressDialog(Context context, UserLocation location, OnAddressSelectedListener<UserLocation> listener) {
        super(context);
        // Android needs window features requested before content is added, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.passport_address_dialog);
        this.listener = listener;
        wheelView = (LocationWheelView) findViewById(R.id.location_wheel);
        if (location != null) {
            wheelView.setLocation(location);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddressDialog.this.listener != null) {
                    AddressDialog.this.listener.onAddressSelected(AddressDialog.this, wheelView.getLocation());
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
