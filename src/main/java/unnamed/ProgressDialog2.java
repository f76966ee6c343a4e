/*
 * Progress dialog with a message line; setMessage stores the text and shows it at once if the view
 * exists, and onCreate reapplies a stored message, so the text can be set before or after show.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sankuai.erp.settle.lib.R;

public class ProgressDialog2 extends BaseDialog {
    private TextView messageView;

    private CharSequence message;

    public ProgressDialog2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passport_dialog_progress);
        messageView = (TextView) findViewById(R.id.tv_msg);
        // A null message leaves the layout's own text in place.
        if (message != null) {
            ProgressDialog2.this.setMessage(message);
        }

    }

    public ProgressDialog2 setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

}
