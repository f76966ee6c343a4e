/*
 * Defines the contract between the message list screen and its presenter: the view shows each
 * loaded page of messages or reacts to a failed load, and the presenter fetches one page after a
 * given message id.
 */
package com.meituan.sankuai.erpboss.modules.message;

import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface NewMessageContract {

    interface MessageView extends BaseView2<MessagePresenter> {
        /**
         * 消息列表展示
         *
         * @param messageList
         */
        void showMessages(List<Message> messageList);

        /**
         * 消息加载失败时的处理
         */
        void isParentVisible();

    }

    /**
     * A lastId of 0 asks for the first page; otherwise it is the id of the last message already
     * shown.
     */
    abstract class MessagePresenter extends BasePresenter {
        // 获得消息列表
        abstract void loadMessages(long lastId);

    }
}
