/*
 * Abstract presenter base for any ListView2 view, bound with the raw type.
 */
package app.list.view;

import com.telrizo.base.PresenterBase;

public abstract class BaseListPresenter<V extends ListView2> extends PresenterBase<V> {
}
