/*
 * Abstract RelativeLayout base for the loading, empty and error panels that StateView stacks; each
 * constructor forwards to the matching RelativeLayout constructor and then runs a private hook
 * that does nothing.
 */
package com.meituan.sankuai.erpboss.mvpbase.basestate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 基本的状态视图
 */
public abstract class BaseState extends RelativeLayout {

   public BaseState(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initView();
   }

   public BaseState(Context context, AttributeSet attrs) {
      super(context, attrs);
      initView();
   }

   public BaseState(Context context) {
      super(context);
      initView();
   }

   private void initView() {
   }
}
