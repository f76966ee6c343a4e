/*
 * Message list screen that pages through messages with a RecyclerView and MsgListAdapter. It
 * creates its presenter in onCreate, sets up the list and a load-more listener in initView, and
 * requests the first page (lastId 0) once the view exists. The presenter calls back showMessages
 * or isParentVisible, and each uses whether the adapter already holds data to tell a first-page
 * response from a load-more response.
 */
package com.meituan.sankuai.erpboss.modules.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.List;

import unnamed.CollectionUtils;

public class NewMessageFragment extends BaseStateFragment<NewMessageContract.MessagePresenter> implements NewMessageContract.MessageView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private MsgListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, which calls loadMessages immediately.
        setPresenter(new NewMessagePresenter(this));
    }

    @Override
    protected void initView(View view) {
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new MsgListAdapter(null);
        adapter.bindToRecyclerView(mRecyclerView);
        // Load more uses the id of the last message in the list as the cursor for the next page,
        // e.g. after rows with ids 30, 25 and 21 it requests messages after 21.
        adapter.setOnLoadMoreListener(() -> {
            List<Message> messages = adapter.getData();
            if (messages != null) {
                int index = messages.size() - 1;
                loadMessages(messages.get(index).getMessageId());
            }
        }, mRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_newfragment_tab_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry action on the default state screens reloads the first page.
        useDefaultState(() -> loadMessages(0));
        configDefaultEmptyState(R.mipmap.boss_message_notice_icon, getActivity().getResources().getString(R.string.empty_notification));
        loadMessages(0);
    }

    public void loadMessages(long lastId) {
        getPresenter().loadMessages(lastId);
    }

    @Override
    public void showMessages(List<Message> messages) {
        // 首页点击刷新-请求第一页
        if (adapter.getData().size() == 0) {
            if (messages == null || messages.size() == 0) {
                //数据为空
                setUIStateToEmpty();
            } else {
                adapter.addData(messages);
                // Turns off load more when the first page does not fill the screen, since there is
                // nothing to scroll toward.
                adapter.disableLoadMoreIfNotFullPage();
            }
        } else {
            // 加载更多
            adapter.loadMoreComplete();
            if (!CollectionUtils.isEmpty(messages)) {
                adapter.addData(messages);
            } else {
                adapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void isParentVisible() {
        //当前无数据
        if (adapter.getData().size() == 0) {
            setUIStateToErr();
        } else {
            //当前有数据
            adapter.loadMoreFail();
        }
    }
}
