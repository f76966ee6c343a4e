/*
 * A bottom-anchored dialog that shows PrinterItemBase options on a wheel, with left and right
 * title buttons and a cancel path. Each of the three reports the item under the wheel to its own
 * listener. The constructor inflates and binds the layout, makes the window full width at the
 * bottom with a transparent background, and wires the wheel and buttons. setItems or
 * setSelectedIndex then builds or refills the OptionPickerAdapter, showing an empty view instead
 * of the wheel when there are no items. The larger text size follows the wheel's current item
 * through tag matching, and every setter returns the dialog so calls can be chained.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.adapter.OptionPickerAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterItemBase;
import com.meituan.sankuai.erpboss.widget.wheelview.OnWheelScrollListener;
import com.meituan.sankuai.erpboss.widget.wheelview.WheelView;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DialogUtils;

/**
 * 底部选项弹窗，选中的数据 T 通过{@link OnOptionSelectedListener} 回调
 */
public class OptionPickerDialog<T extends PrinterItemBase> extends Dialog implements View.OnClickListener {

	/**
	 * Called with the option under the wheel when a title button is pressed or the dialog is
	 * cancelled, and only when that option is not null.
	 */
	public interface OnOptionSelectedListener<T extends PrinterItemBase> {
		void onOptionSelected(T item);
	}
	
	@BindView(R.id.tb_tool_bar)
	Toolbar tbToolBar;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_title_right)
	TextView tvTitleRight;
	@BindView(R.id.tv_title_left)
	TextView tvTitleLeft;
	@BindView(R.id.wv_option_list)
	WheelView wvOptionList;
	@BindView(R.id.tv_empty_view)
	View tvEmptyView;
	
	/**
	 * The context passed to the constructor. The adapter and the title string resources use it.
	 */
	private Context context;
	
	// 可视Item的数量
	private int visibleItems = 3;
	// 默认选中项索引
	private int selectedIndex = 0;
	
	// 选中项文字大小
	private int selectedTextSize = 18;
	
	// 非选中项文字大小
	private int normalTextSize = 16;
	
	// 选项中的适配器
	private OptionPickerAdapter<T> adapter;

	// 选项数据
	private List<T> items;
	
	// 左侧按钮选中事件
	private OnOptionSelectedListener leftListener;
	
	// 右侧按钮选中事件
	private OnOptionSelectedListener rightListener;

	// 取消事件
	private OnOptionSelectedListener cancelListener;

	//使用默认主题
	public OptionPickerDialog(Context context) {
		this(context, R.style.NormalDialog);
	}
	
	public OptionPickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;

		// Inflated with no parent; the size comes from the window params set below.
		@SuppressLint("InflateParams")
		View view = View.inflate(getContext(), R.layout.boss_dialog_option_select, null);
		ButterKnife.bind(this, view);
		Window window = this.getWindow();
		if (window != null) {
			window.setContentView(view);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// 透明化背景
			int transparent = 0;
			window.setBackgroundDrawable(new ColorDrawable(transparent));
			window.setAttributes(layoutParams);
			// Gravity is set on the window's attributes after setAttributes. The
			// onWindowAttributesChanged call below then applies the changed attributes.
			window.getAttributes().gravity = Gravity.BOTTOM;
			window.setWindowAnimations(R.style.imgPickDialogAnim);
			this.onWindowAttributesChanged(layoutParams);

			// Listeners are attached only when a window exists. Without one, the wheel and buttons
			// stay unwired.
			bindWheelListeners();
		}
	}

	private void bindWheelListeners() {
		//滚动字体改变
		wvOptionList.addChangingListener((wheel, oldValue, newValue) -> updateTextSizes(wheel));

		wvOptionList.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// 更新字体
				updateTextSizes(wheel);
			}
		});

		tvTitleLeft.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);

		//cancel事件
		setOnCancelListener(dialogInterface -> notifyListener(cancelListener));
	}
	
	@Override
	public void show() {
		// After showing, the stored index is re-applied to the adapter. Before setItems there is
		// no adapter, and this does nothing.
		super.show();
		if (adapter != null) {
			adapter.setSelectedIndex(selectedIndex);
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the wheel, and later calls refill it.
	 * Every call then resets the text sizes, the current item, three visible rows and non-cyclic
	 * scrolling.
	 */
	private void refreshWheel() {
		if (adapter == null) {
			adapter = new OptionPickerAdapter<>(context, items, selectedIndex);
			wvOptionList.setViewAdapter(adapter);
		} else {
			adapter.setOptions(items, selectedIndex);
		}
		adapter.setSelectedTextSize(selectedTextSize);
		adapter.setUnselectedTextSize(normalTextSize);
		adapter.setTextSize(normalTextSize);

		wvOptionList.setCurrentItem(selectedIndex);
		wvOptionList.setVisibleItems(visibleItems);
		wvOptionList.setCyclic(false); // 不可循环滚动
	}

	//更新文字大小
	private void updateTextSizes(final WheelView wheel) {
		// The wheel's current item view is matched to the adapter's TextViews by tag. The match
		// gets selectedTextSize (18) and the rest get normalTextSize (16). It returns early when
		// there are no TextViews or no view for the current index.
		View itemView = wheel.getItemView(wheel.getCurrentItem());

		List<TextView> textViews = adapter.getTextViews();

		if (CollectionUtils.isEmpty(textViews) || itemView == null) {
			return;
		}

		for (int i = 0; i < textViews.size(); i++) {
			TextView textView = textViews.get(i);
			if (itemView.getTag().equals(textView.getTag())) {
				textView.setTextSize(selectedTextSize);
			} else {
				textView.setTextSize(normalTextSize);
			}
		}
	}

	//设置菜单项
	public OptionPickerDialog setItems(List<T> items, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.items = items;
		if (CollectionUtils.isEmpty(items)) {
			wvOptionList.setVisibility(View.GONE);
			tvEmptyView.setVisibility(View.VISIBLE);
		} else {
			wvOptionList.setVisibility(View.VISIBLE);
			tvEmptyView.setVisibility(View.GONE);
		}

		refreshWheel();
		return this;
	}

	//设置选中index
	public OptionPickerDialog setSelectedIndex(final int selectedIndex) {
		this.selectedIndex = selectedIndex;
		if (adapter == null) {
			refreshWheel();
		} else {
			// After the adapter exists the adapter's selection and the wheel's current item
			// both move.
			adapter.selectIndex(selectedIndex);
			wvOptionList.setCurrentItem(selectedIndex);
		}
		return this;
	}

	public OptionPickerDialog setCancelListener(final OnOptionSelectedListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public OptionPickerDialog setRightListener(final OnOptionSelectedListener rightListener) {
		this.rightListener = rightListener;
		return this;
	}

	public OptionPickerDialog setTitle(final String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
		return this;
	}

	public OptionPickerDialog setRightTitle(@StringRes final int title) {
		if (tvTitleRight != null) {
			tvTitleRight.setText(context.getString(title));
		}

		return this;
	}

	public OptionPickerDialog setLeftTitle(@StringRes final int title) {
		if (tvTitleLeft != null) {
			tvTitleLeft.setText(context.getString(title));
		}
		return this;
	}

	/**
	 * Reads the wheel's live position, or 0 when the wheel is not bound.
	 */
	public int getSelectedIndex() {
		if (wvOptionList != null) {
			return wvOptionList.getCurrentItem();
		}
		return 0;
	}

	/**
	 * The option object is read from the current item view's tag, so this depends on the adapter
	 * tagging each item view with its T. It returns null when there is no view or no tag.
	 */
	public T getSelectedItem() {
		View itemView = wvOptionList.getItemView(wvOptionList.getCurrentItem());
		if (itemView != null && itemView.getTag() != null) {
			return (T) itemView.getTag();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, then the matching listener is notified. Clicks on other
		// views are ignored.
		switch (v.getId()) {
			case R.id.tv_title_left:
				DialogUtils.dismiss(this);
				notifyListener(leftListener);
				break;

			case R.id.tv_title_right:
				DialogUtils.dismiss(this);
				notifyListener(rightListener);
				break;
			default:
		}
	}

	/**
	 * The wheel position is saved into selectedIndex even when there is no listener, so a later
	 * show() puts the adapter back on it. A listener is called only with a non-null item.
	 */
	private void notifyListener(@Nullable final OnOptionSelectedListener listener) {
		selectedIndex = getSelectedIndex();
		if (listener != null) {
			T item = getSelectedItem();

			if (item != null) {
				listener.onOptionSelected(item);
			}
		}
	}
}
