/*
 * Shows payment types in a RecyclerView, each with a quick-pay checkbox, and keeps a parallel list
 * of the selected types. setPayList replaces the data and rebuilds the selection from each bean's
 * quickPay flag. A checkbox change updates the bean and the selection, then sends a tracking
 * event. At most three types may be selected: checking a fourth shows an alert and unchecks the
 * box again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.utils.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayListAdapter extends RecyclerView.Adapter {
    private List<PayListBean> payList = new ArrayList<>();
    private List<PayListBean> selectedPays = new ArrayList<>();
    /**
     * Holds the context weakly so the adapter does not keep it alive. It must be an Activity,
     * because it is cast to one when the limit alert is shown.
     */
    private WeakReference<Context> contextRef = null;

    public PayListAdapter(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PayViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_pay_thunder, parent, false);
        return new PayViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PayViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return payList != null ? payList.size() : 0;
    }

    public void bindViewHolder(final PayViewHolder holder, final int position) {

        holder.payDesc.setText(payList.get(position).getPayTypeName());
        // Clears the listener before setChecked so that restoring a recycled row's state does not
        // fire the old listener and change the selection.
        holder.quickPayCheck.setOnCheckedChangeListener(null);
        holder.quickPayCheck.setChecked(payList.get(position).getQuickPay() == 1);

        holder.quickPayCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking is always allowed, while checking is allowed only when fewer than three
            // are selected. Example: with 3 already selected, a new check takes the else branch.
            if (selectedPays.size() < 3 || !isChecked) {
                final PayListBean bean = payList.get(position);
                bean.setQuickPay(isChecked ? 1 : 0);
                if (isChecked) {
                    selectedPays.add(bean);
                } else {
                    selectedPays.remove(bean);
                }
                reportQuickPayChange(isChecked, bean);
            } else {
                if (contextRef != null && contextRef.get() != null) {
                    DialogUtils.showAlert((Activity) contextRef.get(), "最多可设置3种闪电支付方式");
                }
                // Reverting the box fires this same listener with isChecked false. That takes the
                // first branch: it sets the bean's quickPay to 0, tries to remove the bean from
                // the selection and tracks an uncheck event.
                holder.quickPayCheck.setChecked(false);
            }
        });
    }

    /**
     * Sends the pay type id and name with a check event id or an uncheck event id, depending on
     * isChecked.
     */
    private void reportQuickPayChange(boolean isChecked, PayListBean bean) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("payTypeId", bean.getPayTypeId());
        hashMap.put("payTypeName", bean.getPayTypeName());
        StatsTracker.trackEventWithMap("c_n6g97uyf", isChecked ? "b_173wtpif" : "b_fnwhj0rt", hashMap);
    }

    /**
     * Pays already marked 1 are added to the selection; earlier selections are cleared first.
     */
    public void setPayList(List<PayListBean> payList) {
        this.payList = payList;
        selectedPays.clear();
        this.notifyDataSetChanged();
        // The list must not be null here, even though getItemCount handles a null list.
        for (PayListBean bean : payList) {
            if (bean.getQuickPay() == 1) {
                selectedPays.add(bean);
            }
        }
    }

    static class PayViewHolder extends RecyclerView.ViewHolder {
        private final TextView payDesc;
        private final CheckBox quickPayCheck;

        public PayViewHolder(View itemView) {
            super(itemView);
            payDesc = (TextView) itemView.findViewById(R.id.tvPayDes);
            quickPayCheck = (CheckBox) itemView.findViewById(R.id.cbThunder);
        }
    }


    /**
     * Returns the internal list itself rather than a copy, so changing it affects the three-item
     * limit check.
     */
    public List<PayListBean> getSelectedPays() {
        return selectedPays;
    }
}
