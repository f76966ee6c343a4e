/*
 * A floating, dark-grey, translucent panel that shows a line of debug text and, on a single tap,
 * opens the activity registered for the MMP debug action in this app's own package.
 */
package com.meituan.mmp.dev.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.mmp.lib.hera.R;

public class DebugView extends FloatView {

    private TextView textView;
    private View contentView;

    public DebugView(final Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.hera_debugview_dialog, this);
        textView = contentView.findViewById(R.id.debug_view_text_view);
        setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent("com.meituan.mmp.action.MMPDebugAction");
                // Limiting the intent to this package keeps the action from resolving to
                // activities in other apps.
                intent.setPackage(getContext().getPackageName());
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        setBackgroundColor(Color.DKGRAY);
        setAlpha(0.80f);
    }

    /**
     * Returns this so the text can be set in a chain right after construction.
     */
    public DebugView setDebugText(String debugText) {
        textView.setText(debugText);
        return this;
    }
}
