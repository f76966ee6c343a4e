/*
 * Binds the feedback screen's view fields to views found by id in a source, and clears them again
 * on unbind. Each lookup is required and typed. A missing view or a wrong class therefore fails at
 * bind time, with the field name in the message.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.widget.FlowRadioGroup;

public class FeedbackActivityBinder<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  public FeedbackActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.rvImgs = finder.findRequiredViewAsType(source, R.id.rvFeedbackImgs, "field 'rvImgs'", RecyclerView.class);
    target.etComment = finder.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.rgFeedbacktype = finder.findRequiredViewAsType(source, R.id.rg_feedbacktype, "field 'rgFeedbacktype'", FlowRadioGroup.class);
    target.btnCommitFeedback = finder.findRequiredViewAsType(source, R.id.btnCommitFeedback, "field 'btnCommitFeedback'", Button.class);
    target.etFeedbackPhone = finder.findRequiredViewAsType(source, R.id.etFeedbackPhone, "field 'etFeedbackPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvImgs = null;
    target.etComment = null;
    target.rgFeedbacktype = null;
    target.btnCommitFeedback = null;
    target.etFeedbackPhone = null;

    this.target = null;
  }
}
