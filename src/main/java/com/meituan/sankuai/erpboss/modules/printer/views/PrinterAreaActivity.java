/*
 * An area picker that lists table areas as checkable rows, pre-ticks the ids passed in the
 * "selectedAreaList" extra, and posts the result on the EventBus. When PrinterDataManager's
 * pinterBillResponse is null, it subscribes to PrintErrorBean and starts a load; otherwise it uses
 * the manager's copied area list at once. Check state lives in each TableAreaResp.choose flag,
 * shared with TableAreaAdapter. After each change, onCheckChanged recomputes allChoose, which both
 * the select-all button label and the saved TableAreaBinderBean use.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.TableAreaAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.CollectionUtils;
import unnamed.EventBus;
import unnamed.PrintErrorBean;
import unnamed.TableAreaBinderBean;

public class PrinterAreaActivity extends BaseStateActivity implements TableAreaAdapter.OnCheckChangedListener {


	@BindView(R.id.empty_view)
	View mEmptyView;

	@BindView(R.id.bills_list)
	RecyclerView mRecyclerView;

	@BindView(R.id.select_all_button)
	Button mButton;

	/**
	 * The areas on screen. The adapter is given this same list, so its choose flags are what
	 * getSelectedCount and confirmChecked read.
	 */
	List<TableAreaResp> mAreaResps;

	TableAreaAdapter mAreaListAdapter;

	private Subscription mSubscription;

	/**
	 * Area ids passed in by the caller; may be null.
	 */
	private ArrayList<Integer> selectedAreaList;

	/**
	 * True when every area is chosen. onCheckChanged recomputes it, and it is left untouched for
	 * an empty list.
	 */
	private boolean allChoose;

	@Override
	protected void onCreate(final Bundle savedInstance) {
		super.onCreate(savedInstance);
		initContentView(R.layout.boss_printer_bill_choose_activity, true);
		initToolbar();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	private void initData() {
		// Read before either branch reaches setArea, which ticks these ids.
		selectedAreaList = getIntent().getIntegerArrayListExtra("selectedAreaList");
		if (PrinterDataManager.INSTANCE.pinterBillResponse == null) {
			// Subscribes only when there is no cached response; the event then supplies the
			// freshly loaded list.
			mSubscription = EventBus.getDefault().observe(PrintErrorBean.class).subscribe(result -> {
				if (result.success) {
					setArea(PrinterDataManager.INSTANCE.copyPrinterAreaList());
				} else {
					ToastUtils.showCenterToast("获取区域列表失败");
				}
			});

			PrinterDataManager.INSTANCE.initAreasData();
		} else {
			List<TableAreaResp> areaResps = PrinterDataManager.INSTANCE.copyPrinterAreaList();
			setArea(areaResps);
		}

	}

	/**
	 * For each passed id, ticks the first area with that id and stops searching. Ids with no match
	 * are ignored: ids [3, 7] against areas 3 and 5 tick only area 3. The view is then built.
	 */
	private void setArea(final List<TableAreaResp> areaResps) {
		this.mAreaResps = areaResps;
		if (selectedAreaList != null) {
			for (final int areaId : selectedAreaList) {
				for (final TableAreaResp tableAreaResp : areaResps) {
					if (areaId == tableAreaResp.id) {
						tableAreaResp.choose = true;
						break;
					}
				}
			}
		}

		initView();
	}

	private void initView() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, null));

		mAreaListAdapter = new TableAreaAdapter(mAreaResps, this);
		mRecyclerView.setAdapter(mAreaListAdapter);
		// Sets allChoose and the button label from the pre-ticked flags before any click can
		// happen.
		onCheckChanged();
		mButton.setClickable(true);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Deselects every area when allChoose is true, otherwise selects them all. It does
				// nothing when there are no areas.
				if (CollectionUtils.isEmpty(mAreaResps)) {
					return;
				}
				if (allChoose) {
					mAreaListAdapter.deselectAll();
				} else {
					mAreaListAdapter.selectAll();
				}
			}
		});
		// An empty list hides the rows and the button and shows the empty view. The toolbar save
		// action is added only when there are areas.
		if (mAreaListAdapter.getItemCount() == 0) {
			mRecyclerView.setVisibility(View.GONE);
			mButton.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mButton.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			setRightTitleButton();
		}
	}

	private void initToolbar() {
		setToolbarTitle(R.string.area_choose_title);
	}

	private void setRightTitleButton() {
		setRightViewText(R.string.save);

		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				confirmChecked();
			}
		});
	}

	private void confirmChecked() {
		// Posts the whole area list with its choose flags, plus allChoose, then closes. With
		// nothing chosen, the screen stays open and shows a toast.
		if (getSelectedCount() > 0) {
			EventBus.getDefault().post(new TableAreaBinderBean(mAreaResps, allChoose));
			finish();
		} else {
			ToastUtils.showCenterToast("最少选择一个");
		}
	}

	@Override
	public void onBackPressed() {
		// The screen closes first, then a TableAreaBinderBean built with true is posted.
		super.onBackPressed();
		EventBus.getDefault().post(new TableAreaBinderBean(true));
	}

	/**
	 * Counts the areas whose choose flag is set, or returns 0 when no list has been loaded.
	 */
	public int getSelectedCount() {
		int selectedNum = 0;
		if (this.mAreaResps != null) {
			for (TableAreaResp tableAreaResp : this.mAreaResps) {
				if (tableAreaResp.choose) selectedNum++;
			}
		}
		return selectedNum;

	}

	@Override
	public void onCheckChanged() {
		if (CollectionUtils.isEmpty(mAreaResps)) {
			return;
		}
		// Starts as true and turns false at the first unchosen area. With three areas where the
		// second is unchosen, the loop stops after two checks.
		allChoose = true;
		for (TableAreaResp tableAreaResp : mAreaResps) {
			if (!tableAreaResp.choose) {
				allChoose = false;
				break;
			}
		}
		mButton.setText(allChoose ? R.string.deselect_all : R.string.select_all);
	}
}
