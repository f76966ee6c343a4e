/*
 * Minimal test screen for the presenter contract. onCreate asks the presenter to load the list.
 * The presenter's onResume calls showDialog, which calls refreshList and then onItemClick(0), so
 * each resume ends with a "you click:0" toast.
 */
package com.meituan.sankuai.erpboss.base.test;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BossBaseActivity;

import java.util.List;

public class TestActivity extends BossBaseActivity<TestContract.TestPresenter> implements TestContract.TestView {
    @Override
    protected TestContract.TestPresenter presenterImpl() {
        return new TestPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The resulting showList(null) callback is ignored because
        // showList has an empty body.
        presenter.loadList();
    }

    @Override
    public void freshListItem(int index) {

    }

    @Override
    public void showList(List<Integer> list) {

    }

    @Override
    public void showDialog() {
        presenter.refreshList();
        presenter.onItemClick(0);
    }

}
