/*
 * Presenter that answers each request with a single view call: loadList shows a null list,
 * refreshList refreshes item 0, and a click shows a toast with the position.
 */
package com.meituan.sankuai.erpboss.base.test;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;

public class TestPresenterImpl extends BaseBossPresenter<TestContract.TestView>
    implements TestContract.TestPresenter {


    public TestPresenterImpl(TestContract.TestView view) {
        super(view);
    }

    @Override
    public void loadList() {

        mView.showList(null);
    }

    @Override
    public void onResume() {
        mView.showDialog();
    }

    @Override
    public void refreshList() {

        mView.freshListItem(0);
    }

    @Override
    public void onItemClick(int position) {

        // For example, onItemClick(3) shows the toast "you click:3".
        toast("you click:" + position);
    }
}
