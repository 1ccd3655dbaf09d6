/*
 * Abstract presenter base typed to EqualizerView, adding no members of its own.
 */
package app.equalizer.base;

import com.telrizo.base.PresenterBase;

public abstract class BaseEqualizerPresenter extends PresenterBase<EqualizerView> {
}
