/*
 * Shows a list of accounts in a list-style view. Each row shows the account's login and, when the
 * account has a part key that is neither empty nor "0", a second line formatted from a string
 * resource. Rows reuse their inflated views through a holder kept in each view's tag.
 */
package com.meituan.epassport.modules.password.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.password.model.AccInfo;

import java.util.List;

/**
 * 展示账号列表
 */
public class AccountAdapter extends BaseAdapter {


    /**
     * Replaced as a whole by setData. A null list counts as empty in getCount.
     */
    List<AccInfo.Account> mAccounts;

    /**
     * Keeps the given list by reference and does not trigger a refresh by itself.
     */
    public void setData(List<AccInfo.Account> accounts) {

        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only for a new row. Recycled rows reach their TextViews
        // through the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_pass_word_account_item, parent, false);
            convertView.setTag(new AccHolder(convertView));
        }

        AccHolder holder = (AccHolder) convertView.getTag();
        String tel = mAccounts.get(position).login;
        holder.accountText.setText(tel);

        String part_key = mAccounts.get(position).part_key;
        // A part key of null, "" or "0" gives a blank second line, while "12" goes through the
        // format string.
        if (!TextUtils.isEmpty(part_key) && !"0".equals(part_key)) {

            holder.accountNum.setText(String.format(convertView.getContext().getString(R.string.biz_pw_acc_list), part_key));
        } else {
            // Clearing is needed because the row may be recycled, and would otherwise still show
            // the previous account's text.
            holder.accountNum.setText("");
        }

        return convertView;
    }

    private class AccHolder {

        public TextView accountText;


        public TextView accountNum;

        public AccHolder(View view) {
            accountText = (TextView) view.findViewById(R.id.account_text);
            accountNum = (TextView) view.findViewById(R.id.account_num);
        }
    }
}
