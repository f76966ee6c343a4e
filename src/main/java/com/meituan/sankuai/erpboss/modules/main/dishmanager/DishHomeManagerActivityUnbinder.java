/*
 * Connects the annotated view fields of a DishHomeManagerActivity to views found by id in a source
 * object, and later clears them. The constructor fills every field at once through the Finder,
 * whose required lookups fail with the quoted field name in the message when a view is missing or
 * has the wrong type. unbind() nulls the same fields and drops the target.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchView;
import com.meituan.sankuai.erpboss.record.VoiceLineAnimView;

public class DishHomeManagerActivityUnbinder<T extends DishHomeManagerActivity> implements Unbinder {
  /**
   * Null after unbind(), which marks the bindings as cleared.
   */
  protected T target;

  public DishHomeManagerActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The description string is used only in the error message of a failed lookup.
    target.rvMenu = finder.findRequiredViewAsType(source, R.id.rvBottomMenu, "field 'rvMenu'", RecyclerView.class);
    target.searchView = finder.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", DishSearchView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.srlDishManager, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Fields declared as plain View use findRequiredView, which does no type cast.
    target.menuContainer = finder.findRequiredView(source, R.id.menuContainer, "field 'menuContainer'");
    target.flSearchContainer = finder.findRequiredViewAsType(source, R.id.flSearchContainer, "field 'flSearchContainer'", FrameLayout.class);
    target.voiceView = finder.findRequiredView(source, R.id.tvVoiceBtn, "field 'voiceView'");
    target.voiceContainer = finder.findRequiredView(source, R.id.rlVoiceContainer, "field 'voiceContainer'");
    target.ibcloseVoiceContainer = finder.findRequiredView(source, R.id.ibClose, "field 'ibcloseVoiceContainer'");
    target.ivCancelRecord = finder.findRequiredView(source, R.id.ivCancelRecord, "field 'ivCancelRecord'");
    target.speechLineContainer = finder.findRequiredView(source, R.id.llSpeechLineContainer, "field 'speechLineContainer'");
    target.speechLine = finder.findRequiredViewAsType(source, R.id.vlvSpeechLine, "field 'speechLine'", VoiceLineAnimView.class);
    target.speechResultContainer = finder.findRequiredView(source, R.id.llSpeechResultContainer, "field 'speechResultContainer'");
    target.tvSpeechResultTitle = finder.findRequiredViewAsType(source, R.id.tvSpeechResultTitle, "field 'tvSpeechResultTitle'", TextView.class);
    target.tvSpeechResultContent = finder.findRequiredViewAsType(source, R.id.tvSpeechResultContent, "field 'tvSpeechResultContent'", TextView.class);
    target.vsVoiceGuide = finder.findRequiredViewAsType(source, R.id.vsVoiceGuideContainer, "field 'vsVoiceGuide'", ViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMenu = null;
    target.searchView = null;
    target.swipeRefreshLayout = null;
    target.menuContainer = null;
    target.flSearchContainer = null;
    target.voiceView = null;
    target.voiceContainer = null;
    target.ibcloseVoiceContainer = null;
    target.ivCancelRecord = null;
    target.speechLineContainer = null;
    target.speechLine = null;
    target.speechResultContainer = null;
    target.tvSpeechResultTitle = null;
    target.tvSpeechResultContent = null;
    target.vsVoiceGuide = null;

    // Dropping the reference frees the activity and makes any later unbind() call hit the check
    // above.
    this.target = null;
  }
}
