/*
 * Marker interface with no methods; it only bounds the view type parameter in the MVP classes.
 */
package com.yz.base.mvp;

public interface BaseView {
}
