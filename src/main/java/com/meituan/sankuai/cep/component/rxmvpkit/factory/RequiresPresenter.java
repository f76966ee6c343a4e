/*
 * Marks a screen class with its presenter class; runtime retention lets PresenterFactories read it
 * by reflection, and subclasses inherit it.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the presenter class of a screen; the screen's base class makes one with its no-argument
 * constructor.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<?> value();
}
