/*
 * Abstract presenter type bound to PlayListManageView, with no members of its own.
 */
package app.playlist.manage;

import com.telrizo.base.PresenterBase;

public abstract class PlayListManagePresenter extends PresenterBase<PlayListManageView> {
}
