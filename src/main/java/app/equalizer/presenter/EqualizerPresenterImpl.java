/*
 * Concrete equalizer presenter that registers its log key once at class load and otherwise
 * inherits everything.
 */
package app.equalizer.presenter;

import app.equalizer.base.BaseEqualizerPresenter;
import com.telrizo.music.util.LogUtil;

public class EqualizerPresenterImpl extends BaseEqualizerPresenter {

    static {
        LogUtil.addLogKey("EqualizerPresenterImpl",true);
    }

    public EqualizerPresenterImpl() {
        super();
    }

}
