/*
 * Extends the menu adapter so that tapping a row posts that row's subtitle on the RxBus as a
 * DishSelectEvent.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.MenuAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.utils.RxBus;

import java.util.List;

public class DishItemAdapter extends MenuAdapter {

    public DishItemAdapter(List<DishOptionBean> items) {
        super(items);
    }

    @Override
    public void onBindViewHolder(MenuAdapter.MenuViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            // Uses the position captured at bind time but reads the item from the list only when
            // the click happens.
            RxBus.getInstance().post(new DishSelectEvent(items.get(position).subtitle));
        });
    }
}
