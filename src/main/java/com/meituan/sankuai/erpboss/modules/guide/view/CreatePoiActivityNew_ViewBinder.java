/*
 * Butter Knife view binder for CreatePoiActivityNew: bind builds a CreatePoiActivityNewBinding
 * from the target, finder and source and returns it as the Unbinder.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreatePoiActivityNew_ViewBinder implements ViewBinder<CreatePoiActivityNew> {

    @Override
    public Unbinder bind(Finder finder, CreatePoiActivityNew target, Object source) {
        return new CreatePoiActivityNewBinding<>(target, finder, source);
    }
}
