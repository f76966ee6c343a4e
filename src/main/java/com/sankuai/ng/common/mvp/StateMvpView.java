/*
 * Marker for views that use StateView states; it adds no methods.
 */
package com.sankuai.ng.common.mvp;

public interface StateMvpView<P extends Presenter> extends MvpView<P> {
}
