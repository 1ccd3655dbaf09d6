/*
 * Abstract presenter base typed to ScanView that adds nothing of its own.
 */
package app.scan.view;

import com.telrizo.base.PresenterBase;

public abstract class ScanPresenter extends PresenterBase<ScanView> {

}
