/*
 * Abstract presenter base whose view type is plain Object, adding no members.
 */
package app.list.view;

import com.telrizo.base.PresenterBase;

public abstract class ObjectListPresenter extends PresenterBase<Object> {
}
