/*
 * Fills the ten view fields of a DishUpLoadImageVH from its row layout and clears them again. The
 * constructor resolves each id through the Finder, either as a plain View or cast to the declared
 * widget class. unbind nulls every one of those fields and the stored holder, after which a
 * further unbind throws.
 */
package com.meituan.sankuai.erpboss.modules.dish.binder.combo;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

public class DishUpLoadImageVHUnbinder<T extends DishUpLoadImageViewBinder.DishUpLoadImageVH>
  implements Unbinder
{
  /**
   * Holder whose fields are filled. It is null once unbind has run.
   */
  protected T target;

  public DishUpLoadImageVHUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    // Plain View lookups accept any view type. The typed lookups below throw, naming the quoted
    // field, when the view is not of the given class.
    target.rlUpLoadImage = finder.findRequiredView(source, R.id.rl_up_load_image, "field 'rlUpLoadImage'");
    target.tvUpLoadImage = finder.findRequiredViewAsType(source, R.id.tv_up_load_image, "field 'tvUpLoadImage'", TextView.class);
    target.llIconContainer = finder.findRequiredView(source, R.id.ll_icon_container, "field 'llIconContainer'");
    target.ivUpLoad = finder.findRequiredViewAsType(source, R.id.iv_up_load, "field 'ivUpLoad'", ImageView.class);
    target.vIconDelete = finder.findRequiredView(source, R.id.v_icon_delete, "field 'vIconDelete'");
    target.tvDishName = finder.findRequiredViewAsType(source, R.id.tv_dish_name, "field 'tvDishName'", TextView.class);
    // Cast to InputCheckEditText so the holder can use its watcher callbacks for the name field.
    target.evDishName = finder.findRequiredViewAsType(source, R.id.ev_dish_name, "field 'evDishName'", InputCheckEditText.class);
    target.rlDishCategory = finder.findRequiredView(source, R.id.rl_dish_category, "field 'rlDishCategory'");
    target.tvDishCategory = finder.findRequiredViewAsType(source, R.id.tv_dish_category, "field 'tvDishCategory'", TextView.class);
    // evDishCategory is looked up as a TextView, matching its field type, so any TextView subclass
    // in the layout passes.
    target.evDishCategory = finder.findRequiredViewAsType(source, R.id.ev_dish_category, "field 'evDishCategory'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.rlUpLoadImage = null;
    target.tvUpLoadImage = null;
    target.llIconContainer = null;
    target.ivUpLoad = null;
    target.vIconDelete = null;
    target.tvDishName = null;
    target.evDishName = null;
    target.rlDishCategory = null;
    target.tvDishCategory = null;
    target.evDishCategory = null;
    this.target = null;
  }
}
