/*
 * Provides an alert's button row: it inflates a layout with a left button, a divider and a right
 * button, and setup switches between two-button and single-button modes. Text and click listeners
 * are kept in fields and pushed straight onto the buttons. setup reapplies typefaces, colors,
 * backgrounds and the visible caption each time the mode changes.
 */
package com.meituan.erp.widgets.alert;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meituan.erp.widgets.R;

public class AlertButtonLinearLayout extends LinearLayout {

    private String leftText;
    private String rightText;

    private boolean twoButtons;

    private Button leftBtn;
    private Button rightBtn;
    private View splitView;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public AlertButtonLinearLayout(Context context) {
        this(context, null);
    }

    public AlertButtonLinearLayout(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.ew_alert_buttons, this);

        leftBtn = (Button)findViewById(R.id.ew_alert_left_btn);
        rightBtn = (Button)findViewById(R.id.ew_alert_right_btn);
        // Default captions come from the common cancel and confirm strings. Because twoButtons
        // starts false, the setup call below opens the view in single-button mode.
        leftText = getResources().getString(R.string.ew_common_cancel);
        rightText = getResources().getString(R.string.ew_common_confirm);
        splitView = findViewById(R.id.ew_alert_btn_split);

        setBackgroundColor(0x0);

        setup();
    }

    /**
     * In two-button mode the bold right button uses ew_c1 and the left uses ew_c6, each with its
     * own side background. In single-button mode only the left button is visible, with the
     * combined background, and it shows rightText, so the sole button carries the confirm caption.
     */
    public void setup() {
        if(this.twoButtons) {
            leftBtn.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setTypeface(Typeface.DEFAULT_BOLD);
            leftBtn.setTypeface(Typeface.DEFAULT);
            rightBtn.setTextColor(getResources().getColor(R.color.ew_c1));
            leftBtn.setTextColor(getResources().getColor(R.color.ew_c6));
            leftBtn.setBackgroundResource(R.drawable.ew_alert_button_left);
            rightBtn.setBackgroundResource(R.drawable.ew_alert_button_right);

            leftBtn.setText(this.leftText);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            splitView.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
            leftBtn.setTypeface(Typeface.DEFAULT_BOLD);
            leftBtn.setTextColor(getResources().getColor(R.color.ew_c1));
            leftBtn.setBackgroundResource(R.drawable.ew_alert_button_left_right);

            leftBtn.setText(this.rightText);
        }
    }

    public void setTwoBtn(boolean twoBtn) {
        this.twoButtons = twoBtn;
        setup();
    }

    public String getLeftText() {
        return leftText;
    }

    /**
     * Writes to the left button in either mode, so in single-button mode this replaces the caption
     * that setup took from rightText.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        leftBtn.setText(this.leftText);
    }

    public String getRightText() {
        return rightText;
    }

    /**
     * Only the right button's text changes here. In single-button mode that button is gone, and
     * the visible left button keeps its caption until setup runs again.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightBtn.setText(this.rightText);
    }

    public View.OnClickListener getOnLeftClickListener() {
        return leftClickListener;
    }

    /**
     * In single-button mode the left button is the only visible one, so this listener handles its
     * clicks.
     */
    public void setOnLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        leftBtn.setOnClickListener(listener);
    }

    public View.OnClickListener getOnRightClickListener() {
        return rightClickListener;
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        rightBtn.setOnClickListener(listener);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

}
