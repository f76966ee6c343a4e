/*
 * Marker type for views; it declares no methods.
 */
package com.sankuai.ng.common.mvp;

public interface MvpView<P extends Presenter> {
}
