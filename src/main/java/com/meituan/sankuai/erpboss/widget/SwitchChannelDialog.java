/*
 * Dialog that asks which sales channel a sale status change applies to, offering shop, waimai or
 * all as radio buttons. The constructor wires the views and click handlers. updateSaleStatus fills
 * every label with the start-sale or stop-sale word and then shows the dialog. The second button
 * maps the checked radio button to a channel number and reports it after dismissal is requested,
 * while the first button requests dismissal and calls confirmListener.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;

import unnamed.DialogUtils;

public class SwitchChannelDialog extends Dialog {
    private TextView contentText;
    private TextView button01;
    private TextView button02;
    RadioGroup channelSelector;
    RadioButton shopRadio;
    RadioButton waimaiRadio;
    RadioButton allRadio;
    /**
     * Called by the first button. No setter is shown, so it is assigned directly with package
     * access.
     */
    View.OnClickListener confirmListener;
    ChannelSelectedListener channelListener;

    public SwitchChannelDialog(Context context) {
        // A theme id of 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public SwitchChannelDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.switch_channel_dialog);
        bindViews();
        // Listeners are attached after bindViews, because they use the buttons and the radio group
        // it looks up.
        bindListeners();
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.content);
        button01 = (TextView) findViewById(R.id.button_01);
        button02 = (TextView) findViewById(R.id.button_02);
        channelSelector = (RadioGroup) findViewById(R.id.channel_selector);
        shopRadio = (RadioButton) findViewById(R.id.channel_shop);
        waimaiRadio = (RadioButton) findViewById(R.id.channel_waimai);
        allRadio = (RadioButton) findViewById(R.id.channel_all);
    }

    private void bindListeners() {
        button01.setOnClickListener(v -> {
            DialogUtils.dismiss(this);
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        button02.setOnClickListener(v -> {
            // Channel numbers are shop 1, waimai 2 and all 3. With no radio checked, no case
            // matches and channel 0 is reported.
            int channelId = 0;
            switch (channelSelector.getCheckedRadioButtonId()) {
                case R.id.channel_shop:
                    channelId = 1;
                    break;
                case R.id.channel_waimai:
                    channelId = 2;
                    break;
                case R.id.channel_all:
                    channelId = 3;
                    break;
            }

            // Dismissal is requested before the listener receives the channel.
            DialogUtils.dismiss(this);
            if (channelListener != null) {
                channelListener.onChannelSelected(channelId);
            }
        });
    }

    public void setOnChannelSelectedListener(ChannelSelectedListener l) {
        this.channelListener = l;
    }

    public void updateSaleStatus(boolean saleStatus) {
        // The same word becomes the second button's text and the format argument of all four
        // string resources.
        final String saleStatusStr = saleStatus ? "启售" : "停售";
        button02.setText(saleStatusStr);
        contentText.setText(getContext().getString(R.string.channel_switch_title, saleStatusStr));
        shopRadio.setText(getContext().getString(R.string.channel_switch_shop, saleStatusStr));
        waimaiRadio.setText(getContext().getString(R.string.channel_switch_waimai, saleStatusStr));
        allRadio.setText(getContext().getString(R.string.channel_switch_all, saleStatusStr));
        // Each call relabels the dialog and shows it in the same step.
        super.show();
    }

    public static interface ChannelSelectedListener {
        void onChannelSelected(int channel);
    }
}
