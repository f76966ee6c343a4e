/*
 * A floating status panel for a developer connection. A coloured circle and label show connecting
 * (yellow, blinking), connected (green, blinking) or failed (red). An expand button and a fold
 * button toggle a hidden section holding an optional function button. The show methods post their
 * changes to the view's message queue, so they may be called off the UI thread. The function
 * button starts hidden and disabled until setFunctionButtonEnable(true).
 */
package com.meituan.mmp.dev.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.mmp.lib.hera.R;

public class DevConnectionView extends FloatView {
    private TextView statusText;
    private GradientDrawable statusDrawable;
    private ImageView statusCircle;

    private TextView expandButton;
    /**
     * When true the hidden section is shown and the expand button is gone; it starts false, so at
     * first only the expand button is visible.
     */
    private boolean folded;
    private LinearLayout hiddenView;
    private TextView functionButton;

    public DevConnectionView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.mmp_dev_connection_view, this);
        statusCircle = findViewById(R.id.status_circle);
        // Assumes the layout gives status_circle a GradientDrawable background; recolouring this
        // drawable is how each state shows its colour.
        statusDrawable = (GradientDrawable) statusCircle.getBackground();
        statusText = findViewById(R.id.status_text);
        expandButton = findViewById(R.id.expand_button);
        TextView foldButton = findViewById(R.id.fold_button);
        functionButton = findViewById(R.id.function_button);
        hiddenView = findViewById(R.id.hided_view);

        setFunctionButtonEnable(false);
        folded = false;
        // Both buttons share one listener that flips folded, so pressing either switches between
        // the hidden section and the lone expand button.
        OnClickListener foldListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                folded = !folded;
                hiddenView.setVisibility(folded ? View.VISIBLE : View.GONE);
                expandButton.setVisibility(!folded ? View.VISIBLE : View.GONE);
            }
        };
        expandButton.setOnClickListener(foldListener);
        foldButton.setOnClickListener(foldListener);
        setBackgroundColor(Color.BLACK);
        setAlpha(0.85f);
    }

    public void setFunctionButtonText(String text) {
        functionButton.setText(text);
    }

    public void setFunctionButtonText(int resId) {
        functionButton.setText(resId);
    }

    /**
     * Visibility and enabled state change together, so a hidden button is also disabled.
     */
    public void setFunctionButtonEnable(boolean enable) {
        functionButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        functionButton.setEnabled(enable);
    }

    public void setFunctionButtonOnClickListener(OnClickListener onClickListener) {
        functionButton.setOnClickListener(onClickListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The circle blinks from attachment on, before any show method runs.
        startBlinkAnimation();
    }

    private void startBlinkAnimation() {
        // Fades from fully opaque to transparent over one second, then reverses, forever, so one
        // full blink takes two seconds.
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(1 * 1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        statusCircle.startAnimation(anim);
    }

    public void showConnected() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connected);
                statusDrawable.setColor(Color.GREEN);
                startBlinkAnimation();
            }
        });
    }

    public void showConnectFailed() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connect_failed);
                statusDrawable.setColor(Color.RED);
                clearAnimation();
            }
        });
    }

    public void showConnecting() {
        post(new Runnable() {
            @Override
            public void run() {
                statusText.setText(R.string.mmp_dev_status_connecting);
                statusDrawable.setColor(Color.YELLOW);
                startBlinkAnimation();
            }
        });
    }
}
