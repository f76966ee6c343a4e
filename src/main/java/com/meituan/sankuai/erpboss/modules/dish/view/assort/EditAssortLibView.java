/*
 * A composite LinearLayout that shows a header, with its title and description taken from XML
 * attributes, and a vertical list of chosen library items, each with a delete icon. setLibItems
 * fills the list and setLibEnum picks the selection screen. Both return this so they can be
 * chained. Tapping "go to select" starts the selection screen named by the enum, for a result,
 * passing it the items currently shown under "data".
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.EditAssortLibEnum;
import com.meituan.sankuai.erpboss.modules.dish.bean.LibItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑 菜品属性/口味/做法 库容器view
 */

public class EditAssortLibView<T extends LibItemInfo> extends LinearLayout {

  @BindView(R.id.tvLibTitle)
  TextView tvLibTitle;

  @BindView(R.id.tvLibDes)
  TextView tvLibDes;

  @BindView(R.id.rlLibHeaderContainer)
  RelativeLayout rlLibHeaderContainer;

  @BindView(R.id.tvGoToSelect)
  TextView tvGoToSelect;

  @BindView(R.id.rvLibTags)
  RecyclerView rvLibTags;

  /**
   * Stays null until the first non-null setLibItems call.
   */
  private AssortLibTagsAdapter tagsAdapter;

  /**
   * Stays null until setLibEnum runs. While it is null, the go-to-select tap does nothing.
   */
  private EditAssortLibEnum libEnum;

  public EditAssortLibView(Context context) {
    this(context, null);
  }

  public EditAssortLibView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EditAssortLibView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // attachToRoot is true, so the returned root is this view and the layout's children are added
    // to it before binding.
    View rootView = LayoutInflater.from(context).inflate(R.layout.boss_view_edit_assrotlib, this, true);
    ButterKnife.bind(rootView);

    // attrs is null when the one-argument constructor is used. The strings then come back null and
    // the layout's own text stays.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditAssortLibView);
    String libTitle = typedArray.getString(R.styleable.EditAssortLibView_lib_title);
    String libDes = typedArray.getString(R.styleable.EditAssortLibView_lib_des);
    // The TypedArray must be recycled once the values are read.
    typedArray.recycle();

    if (!TextUtils.isEmpty(libTitle)) tvLibTitle.setText(libTitle);
    if (!TextUtils.isEmpty(libDes)) tvLibDes.setText(libDes);

    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvLibTags.setLayoutManager(layoutManager);

    tvGoToSelect.setOnClickListener(v -> goToSelectLib());
  }

  /**
   * A null list is ignored and the current items are kept. The first call creates the adapter and
   * shows the list, and later calls swap the data into the existing adapter.
   */
  public EditAssortLibView setLibItems(List<T> libItems) {
    if (libItems != null) {
      if (tagsAdapter == null || tagsAdapter.getData() == null) {
        rvLibTags.setVisibility(VISIBLE);
        tagsAdapter = new AssortLibTagsAdapter(libItems);
        rvLibTags.setAdapter(tagsAdapter);
      }
      else
        tagsAdapter.replaceData(libItems);
    }
    return this;
  }

  public EditAssortLibView setLibEnum(EditAssortLibEnum libEnum) {
    this.libEnum = libEnum;
    return this;
  }

  private void goToSelectLib() {
    if(libEnum == null) {
      return;
    }
    StatsTracker.trackEvent("c_zxzx5cbb", "b_alvhkqda");
    Intent intent = new Intent(getContext(), libEnum.mSelectLibClass);
    // Sends an empty list when no items were ever set, and otherwise the adapter's live list,
    // which reflects any deletes.
    intent.putParcelableArrayListExtra("data", (ArrayList) (tagsAdapter == null ? new ArrayList() : tagsAdapter.getData()));
    // The request code comes from the enum, so each kind of library gets its own result code.
    IntentCenter.startActivityForResult(getContext(), intent, libEnum.mSelectRequestCode);
  }

  /**
   * ===========================================tag list 适配器===============================================
   */
  class AssortLibTagsAdapter<T extends LibItemInfo> extends BaseQuickAdapter<T, AssortLibTagsVH> {

    /**
     * Each row uses the lib tag item layout. The data list passed in is the one that deletes
     * remove from.
     */
    public AssortLibTagsAdapter(List<T> data) {
      super(R.layout.boss_item_assort_lib_tag, data);
    }

    @Override
    protected void convert(final AssortLibTagsVH helper, final T itemData) {

      // Shows "无" when the item has no name.
      String name = TextUtils.isEmpty(itemData.getLibItemName()) ? "无" : itemData.getLibItemName();
      helper.tvLibItemTitle.setText(name);
      helper.ivLibItemDelete.setOnClickListener(v -> {
        // Looks the position up at click time, because earlier removals shift rows and a captured
        // position would go stale. A negative value means the item is already gone.
        int position = getItemPosition(itemData);
        if(position < 0 || position >= getItemCount())
          return;
        remove(getItemPosition(itemData));
      });

      // The description line is hidden entirely when there is no description, rather than showing
      // a placeholder.
      if (TextUtils.isEmpty(itemData.getLibItemDes())){
        helper.tvLibItemDes.setVisibility(View.GONE);
      } else {
        helper.tvLibItemDes.setVisibility(View.VISIBLE);
        String desc = TextUtils.isEmpty(itemData.getLibItemDes()) ? "无" : itemData.getLibItemDes();
          helper.tvLibItemDes.setText(desc);
      }
    }
  }

  /**
   * ===========================================tag list viewholder===============================================
   */
  static class AssortLibTagsVH extends BaseViewHolder {
    public TextView tvLibItemTitle;
    public TextView tvLibItemDes;
    public ImageView ivLibItemDelete;

    /**
     * Looks up each view once per holder so convert can use the fields directly.
     */
    public AssortLibTagsVH(View view) {
      super(view);
      tvLibItemTitle = getView(R.id.tvLibItemTitle);
      tvLibItemDes = getView(R.id.tvLibItemDes);
      ivLibItemDelete = getView(R.id.ivLibItemDelete);
    }
  }
}
