/*
 * Base dialog that applies the passport_BaseDialog style, refuses to close on an outside touch,
 * and offers findView, whose unchecked cast takes its type from the assignment target.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.settle.lib.R;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.passport_BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
    }

    protected <VT extends View> VT findView(int resId) {
        return (VT) findViewById(resId);
    }
}
