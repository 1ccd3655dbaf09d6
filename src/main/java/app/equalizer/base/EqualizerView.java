/*
 * View contract for the equalizer screen; it inherits LoadingView and declares nothing further.
 */
package app.equalizer.base;

import com.telrizo.base.LoadingView;

public interface EqualizerView  extends LoadingView {
}
