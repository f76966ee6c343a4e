/*
 * Confirmation dialog that uses the passport_dialog_normal layout and, when content is non-null,
 * adds it to the passport_center frame and makes that frame visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.erp.settle.lib.R;

public class CustomViewDialog extends ConfirmDialog2 {

    private View content;

    public CustomViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void setContent() {
        // This layout must also hold the title and button ids that initViews looks up right after.
        setContentView(R.layout.passport_dialog_normal);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.passport_center);
        if (content != null) {
            frameLayout.addView(content);
            frameLayout.setVisibility(View.VISIBLE);
        }
    }
}
