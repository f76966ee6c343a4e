/*
 * Reads the @RequiresPresenter annotation of a screen class and wraps the named class in a
 * factory. Each call to that factory makes a new presenter by reflection.
 */
package com.meituan.sankuai.cep.component.rxmvpkit.factory;

/**
 * Factories for the presenter a screen class names with @RequiresPresenter.
 */
public final class PresenterFactories {

    private PresenterFactories() {
    }

    /**
     * A factory for the class's @RequiresPresenter presenter, or null when it names none.
     */
    public static <P> PresenterFactory<P> fromViewClass(Class<?> viewClass) {
        // The annotation is @Inherited, so a subclass of an annotated screen finds its parent's
        // presenter class too.
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        final Class<?> presenterClass = annotation.value();
        return new PresenterFactory<P>() {
            @SuppressWarnings("unchecked")
            @Override
            public P createPresenter() {
                try {
                    return (P) presenterClass.newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // A presenter class without an accessible no-argument constructor fails only
                    // here, when a presenter is made, not when the factory is built.
                    throw new IllegalStateException("cannot create " + presenterClass, e);
                }
            }
        };
    }
}
