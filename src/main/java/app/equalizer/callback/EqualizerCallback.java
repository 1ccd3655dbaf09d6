/*
 * Listener for equalizer state changes: the custom-sound flag, the open flag, and a changed
 * EqualizerValue.
 */
package app.equalizer.callback;

import com.telrizo.music.db.bean.EqualizerValue;

public interface EqualizerCallback {

    void notifyIsCustome(boolean isCustomSound);
    void notifyisOpen(boolean isEqOpen);
    void notifyPostionChange(EqualizerValue equalizerValue);
}
