/*
 * Binds the single-dish screen to its activity. After the parent's bindings, it assigns twenty
 * view fields on the target: the model list, unit, price, member price and code inputs with their
 * containers, printer choice, out-channel and default-setting containers, and the bottom actions.
 * It also attaches eight debounced click listeners that all call the target's onClick. Three of
 * those clickable views (tv_add_model, rl_dish_category, iv_sing_model_scan) are not stored on the
 * target and are reachable only through this unbinder's own fields. unbind undoes both halves in
 * that order, parent first, and depends on the constructor having completed.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.DishDefaultSettingContainer;
import com.meituan.sankuai.erpboss.widget.DishOutChannelContainer;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.SingModelListContainer;

public class AddSingDishActivityUnbinder<T extends AddSingDishActivity> extends AddDishActivityUnbinder<T> {
  /**
   * There are eight private references, one for each view given a listener. Three of them are the
   * only handle on views that have no target field, and the rest outlive the target fields that
   * unbind nulls first.
   */
  private View singSelectPrinterView;

  private View outChannelRelativeView;

  private View singOpenSettingView;

  private View dishContinueAddView;

  private View dishBottomDeleteView;

  private View addModelView;

  private View dishCategoryView;

  private View singModelScanView;

  public AddSingDishActivityUnbinder(final T target, Finder finder, Object source) {
    super(target, finder, source);

    View view;
    // Required lookups throw an error naming the quoted field when the id is absent, and the typed
    // form also checks the widget class. A missing or mistyped view therefore stops construction
    // at the first failure.
    target.llModelsContainer = finder.findRequiredViewAsType(source, R.id.ll_models_container, "field 'llModelsContainer'", SingModelListContainer.class);
    target.evDishCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_category, "field 'evDishCategory'", TextView.class);
    target.evSingUnit = finder.findRequiredViewAsType(source, R.id.ev_sing_unit, "field 'evSingUnit'", InputCheckEditText.class);
    target.rlSkuPriceContainer = finder.findRequiredView(source, R.id.rl_sku_price_container, "field 'rlSkuPriceContainer'");
    target.evSingModelPrice = finder.findRequiredViewAsType(source, R.id.ev_sing_model_price, "field 'evSingModelPrice'", EditText.class);
    target.rlSkuVipPriceContainer = finder.findRequiredView(source, R.id.rl_sku_vip_price_container, "field 'rlSkuVipPriceContainer'");
    target.evSingModelVipPrice = finder.findRequiredViewAsType(source, R.id.ev_sing_model_vip_price, "field 'evSingModelVipPrice'", EditText.class);
    target.rlSkuNoContainer = finder.findRequiredView(source, R.id.rl_sku_no_container, "field 'rlSkuNoContainer'");
    target.evSingModelNo = finder.findRequiredViewAsType(source, R.id.ev_sing_model_no, "field 'evSingModelNo'", EditText.class);
    target.rgIsNeedPrinter = finder.findRequiredViewAsType(source, R.id.rg_is_need_printer, "field 'rgIsNeedPrinter'", RadioGroup.class);
    // A view described as both field and method is stored on the target, kept in a private field,
    // and given a listener. All three refer to the same object.
    view = finder.findRequiredView(source, R.id.rl_sing_select_printer, "field 'rlSingSelectPrinter' and method 'onClick'");
    target.rlSingSelectPrinter = view;
    singSelectPrinterView = view;
    // This listener ignores a click that arrives too soon after an earlier one, then passes the
    // view to target.onClick. That method has to branch on the view, because eight sources share
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evPrinterSelected = finder.findRequiredViewAsType(source, R.id.ev_sing_selected, "field 'evPrinterSelected'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_out_channel_relative, "field 'rlOutChannelRelative' and method 'onClick'");
    target.rlOutChannelRelative = view;
    outChannelRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOutChannelRelativeWarning = finder.findRequiredViewAsType(source, R.id.tv_out_channel_relative_warning, "field 'tvOutChannelRelativeWarning'", TextView.class);
    target.doccDishChannel = finder.findRequiredViewAsType(source, R.id.docc_dish_channel, "field 'doccDishChannel'", DishOutChannelContainer.class);
    target.dscDefaultSetting = finder.findRequiredViewAsType(source, R.id.dsc_default_setting, "field 'dscDefaultSetting'", DishDefaultSettingContainer.class);
    view = finder.findRequiredView(source, R.id.tv_sing_open_setting, "field 'tvSingOpenSetting' and method 'onClick'");
    // castView checks that the found view is a TextView only for the field assignment. The
    // listener goes on the original reference, so both point to the same widget.
    target.tvSingOpenSetting = finder.castView(view, R.id.tv_sing_open_setting, "field 'tvSingOpenSetting'", TextView.class);
    singOpenSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlMainContainer = finder.findRequiredView(source, R.id.rl_main_container, "field 'rlMainContainer'");
    view = finder.findRequiredView(source, R.id.tv_dish_continue_add, "field 'tvDishContinueAdd' and method 'onClick'");
    target.tvDishContinueAdd = finder.castView(view, R.id.tv_dish_continue_add, "field 'tvDishContinueAdd'", TextView.class);
    dishContinueAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dish_bottom_delete, "field 'tvDishBottomDelete' and method 'onClick'");
    target.tvDishBottomDelete = finder.castView(view, R.id.tv_dish_bottom_delete, "field 'tvDishBottomDelete'", TextView.class);
    dishBottomDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view and the next two receive clicks only. Their private fields are what let unbind
    // remove the listeners.
    view = finder.findRequiredView(source, R.id.tv_add_model, "method 'onClick'");
    addModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_dish_category, "method 'onClick'");
    dishCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sing_model_scan, "method 'onClick'");
    singModelScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind() runs, so the clearing below goes through the
    // reference that was bound.
    T target = this.target;

    super.unbind();
    // These lines null exactly the twenty fields the constructor assigned, one for one. A field
    // added to the constructor needs a matching line here.
    target.llModelsContainer = null;
    target.evDishCategory = null;
    target.evSingUnit = null;
    target.rlSkuPriceContainer = null;
    target.evSingModelPrice = null;
    target.rlSkuVipPriceContainer = null;
    target.evSingModelVipPrice = null;
    target.rlSkuNoContainer = null;
    target.evSingModelNo = null;
    target.rgIsNeedPrinter = null;
    target.rlSingSelectPrinter = null;
    target.evPrinterSelected = null;
    target.rlOutChannelRelative = null;
    target.tvOutChannelRelativeWarning = null;
    target.doccDishChannel = null;
    target.dscDefaultSetting = null;
    target.tvSingOpenSetting = null;
    target.rlMainContainer = null;
    target.tvDishContinueAdd = null;
    target.tvDishBottomDelete = null;

    // The listeners are removed after the fields are cleared, working from the private copies. The
    // eight references are then nulled, so calling unbind again would fail on the first
    // setOnClickListener.
    singSelectPrinterView.setOnClickListener(null);
    singSelectPrinterView = null;
    outChannelRelativeView.setOnClickListener(null);
    outChannelRelativeView = null;
    singOpenSettingView.setOnClickListener(null);
    singOpenSettingView = null;
    dishContinueAddView.setOnClickListener(null);
    dishContinueAddView = null;
    dishBottomDeleteView.setOnClickListener(null);
    dishBottomDeleteView = null;
    addModelView.setOnClickListener(null);
    addModelView = null;
    dishCategoryView.setOnClickListener(null);
    dishCategoryView = null;
    singModelScanView.setOnClickListener(null);
    singModelScanView = null;
  }
}
