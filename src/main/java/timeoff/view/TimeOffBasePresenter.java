/*
 * Fixes the view type of PresenterBase to TimeOffView for the countdown presenters.
 */
package timeoff.view;

import com.telrizo.base.PresenterBase;

public abstract class TimeOffBasePresenter extends PresenterBase<TimeOffView> {
}
