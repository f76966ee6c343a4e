/*
 * Renders each Message as a list row with title, header text and send date, and shows a dot on the
 * title while the message's status is 1. Tapping a row records a statistics event, opens the
 * message's redirect URL through SchemaManager, then sets that message's status to 2 in the
 * adapter's own data and redraws, so the dot disappears without a server round trip.
 */
package com.meituan.sankuai.erpboss.modules.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.widget.RedCircleLeftToTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表Adapter
 */
public class MsgListAdapter extends BaseQuickAdapter<Message, MsgListAdapter.MsgVH> {
    public MsgListAdapter(List<Message> data) {
        super(R.layout.boss_message_item, data);
    }

    /**
     * The view lookups are field initializers, which run after super(itemView) returns, so getView
     * can already find the child views.
     */
    public static class MsgVH extends BaseViewHolder {
        RedCircleLeftToTextView mMessageTitle = (RedCircleLeftToTextView) getView(R.id.message_title);
        TextView mMessageContent = (TextView) getView(R.id.message_content);
        TextView mMessageDate = (TextView) getView(R.id.message_date);

        public MsgVH(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void convert(MsgVH helper, Message item) {
        // A null item leaves the row's views unchanged.
        if (item == null) {
            return;
        }
        final Message message = item;
        helper.mMessageTitle.setText(message.getTitle());
        helper.mMessageContent.setText(message.getHeader());
        String dateString = message.getSendTime();
        // The send time is expected as a string of digits giving epoch milliseconds, e.g.
        // "1500000000000" becomes a yyyy-MM-dd date in the device locale; any other value skips
        // setting the date.
        if (!TextUtils.isEmpty(dateString) && TextUtils.isDigitsOnly(dateString)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            helper.mMessageDate.setText(sdf.format(new Date(Long.valueOf(message.getSendTime()))));
        }

        // The listener is set again each time the row is bound, so it always refers to the message
        // currently shown in that row.
        helper.itemView.setOnClickListener(v -> {
            StatsTracker.trackEvent("c_39pgxj1m", "b_415j3q8e");
            String redirectUrl = message.getRedirectUrl();
            SchemaManager.INSTANCE.executeWebviewSchema(v.getContext(), redirectUrl);
            //重新刷新、、、本地修改操作'
            getItem(getItemPosition(message)).setStatus(2);
            notifyDataSetChanged();
        });

        // Only status 1 shows the dot; the 2 set on click hides it.
        if (message.getStatus() == 1) {
            helper.mMessageTitle.setShowDot(true);
        } else {
            helper.mMessageTitle.setShowDot(false);
        }
    }
}
