/*
 * A placeholder view shown over a list while it has nothing to display. setShowType switches it
 * between loading, error, no-data and hidden looks. Clicks anywhere on the layout go to a weakly
 * held listener, and only while clickEnabled is true, which the loading looks turn off. Hiding by
 * hide(), by type 4 or by setVisibility(GONE) records state 4.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Code of the last look applied: 1, 2, 3 or 5 from setShowType, or 4 whenever the view is made
     * GONE.
     */
    private int emptyState;
    public ImageView errorImage;
    private TextView messageView;
    private boolean clickEnabled = true;
    private ProgressBar progressBar;
    /**
     * Weak, so this view does not keep the listener alive; once the listener is collected, clicks
     * do nothing.
     */
    private WeakReference<OnClickListener> listenerRef;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.component_empty_layout, null);
        errorImage = (ImageView) view.findViewById(R.id.img_error_layout);
        setBackgroundColor(Color.WHITE);
        messageView = (TextView) view.findViewById(R.id.tv_error_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        setOnClickListener(this);
        addView(view);
    }

    public void hide() {
        emptyState = 4;
        this.setVisibility(GONE);
    }

    public int getEmptyState() {
        return emptyState;
    }

    @Override
    public void onClick(View view) {
        // Drops the click when clicks are disabled, when no listener was set, or when the weakly
        // held listener has been collected.
        if (clickEnabled && listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onClick(view);
        }
    }

    public void setEmptyImg(int resId) {
        errorImage.setVisibility(View.VISIBLE);
        errorImage.setBackgroundResource(resId);
    }

    public void setTextColor(int colorRes) {
        messageView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 设置数据为空，网络加载错误，数据加载中等状态无数据时显示的视图
     *
     * @param showType
     */
    public void setShowType(int showType) {
        // The view is made visible first; type 4 then sets it back to GONE, and an unknown type
        // just shows it with its look unchanged.
        this.setVisibility(View.VISIBLE);
        switch (showType) {
            case 1:
                emptyState = 1;
                messageView.setText(R.string.biz_empty_view_load_error_click_to_refresh);
                messageView.setTextColor(getResources().getColor(R.color.biz_text_primary));
                errorImage.setBackgroundResource(R.mipmap.component_bg_poicreate_select_nodata);
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                clickEnabled = true;
                break;
            case 2:
                emptyState = 2;
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                messageView.setText(R.string.biz_empty_view_loading);
                messageView.setTextColor(getResources().getColor(R.color.biz_text_primary));
                clickEnabled = false;
                break;
            // Type 3 changes neither the image nor the background, so whatever an earlier look
            // left stays; the text falls back to the default no-data message.
            case 3:
                emptyState = 3;
                progressBar.setVisibility(View.GONE);
                setEmptyMsg(null);
                clickEnabled = true;
                break;
            case 4:
                this.setVisibility(View.GONE);
                break;
            // Type 5 is type 3 plus a fixed no-data image.
            case 5:
                emptyState = 5;
                errorImage.setBackgroundResource(R.mipmap.component_nodata);
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                setEmptyMsg(null);
                clickEnabled = true;
                break;
            // Type 6 never updates emptyState, so getEmptyState still reports the previous code.
            // Its background also stays for later looks, since no other type resets it.
            case 6:
                setBackgroundColor(getResources().getColor(R.color.biz_empty_layout_transparent_bg));
                progressBar.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.GONE);
                messageView.setText(R.string.biz_empty_view_loading);
                messageView.setTextColor(getResources().getColor(R.color.biz_text_primary));
                clickEnabled = false;
                break;
            default:
                break;
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listenerRef = new WeakReference<OnClickListener>(listener);
    }

    public void setEmptyMsg(String msg) {
        // A null or empty message falls back to the default resource text and color; a custom
        // message keeps the current color.
        if (TextUtils.isEmpty(msg)) {
            messageView.setText(R.string.biz_empty_view_no_data);
            messageView.setTextColor(getResources().getColor(R.color.biz_text_primary));
        } else {
            messageView.setText(msg);
        }
    }

    public void setClickEnable(boolean isClick) {
        this.clickEnabled = isClick;
    }

    /**
     * 设置可见性，隐藏时记录为隐藏状态
     *
     * @param visibility
     */
    @Override
    public void setVisibility(int visibility) {
        // Records the hidden state for every GONE request, including calls from outside this
        // class, so emptyState cannot report a shown look while the view is gone.
        if (visibility == GONE) {
            emptyState = 4;
        }
        super.setVisibility(visibility);
    }
}
