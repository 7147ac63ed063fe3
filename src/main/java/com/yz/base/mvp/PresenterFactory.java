/*
 * Walks the view's class chain upward to its first generic superclass. If that superclass has two
 * type arguments and the second is a concrete class, that class is created with its no-argument
 * constructor and given the view.
 */
package com.yz.base.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes the presenter named by a view's second type argument; raw subclasses get none.
 */
class PresenterFactory {

    @SuppressWarnings("unchecked")
    static <V extends BaseView, P extends BasePresenterImpl<V>> P create(Object view) {
        Class<?> c = view.getClass();
        while (c != null) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                // Example: a class declared as extending BaseMVPActivity<MyView, MyPresenter>
                // yields a MyPresenter; a type variable in that place, as in an intermediate
                // generic class, yields null.
                if (args.length == 2 && args[1] instanceof Class) {
                    try {
                        P presenter = (P) ((Class<?>) args[1]).getDeclaredConstructor().newInstance();
                        presenter.attachView((V) view);
                        return presenter;
                    } catch (ReflectiveOperationException e) {
                        // A missing or failing no-argument constructor surfaces as an unchecked
                        // exception.
                        throw new IllegalStateException(e);
                    }
                }
                // The search stops at the first parameterized superclass even when it does not
                // match.
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
