/*
 * Contract between the sensitive-info edit screen and its presenter: the presenter submits the
 * edited fields and reports progress, success or failure back through View.
 */
package com.meituan.epassport.component;

import java.util.HashMap;

/**
 * 联系人敏感信息修改相关concat
 */
public interface SensetiveModifyConcat {
    interface View {
        boolean isAlive();

        void showProgress();

        void dissProgress();

        void onSuccess();

        void onFail(String message);
    }

    interface Presenter {
        /**
         * 修改信息
         */
        void modify(HashMap<String, String> params);


        void destroy();
    }
}
