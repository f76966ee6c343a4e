/*
 * Pairs the test screen's view and presenter. The presenter drives showList, freshListItem and
 * showDialog; the view calls loadList, refreshList and onItemClick.
 */
package com.meituan.sankuai.erpboss.base.test;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.List;

public interface TestContract {

    interface TestView extends BossView{

        void freshListItem(int index);

        void showList(List<Integer> list);

        void showDialog();
    }

    interface TestPresenter extends Presenter {
        void loadList();

        void refreshList();

        void onItemClick(int position);
    }
}
