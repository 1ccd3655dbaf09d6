/*
 * Waits for the two-second timer started by changeTipColor and, once it completes, sets the view
 * model's changeTipColor LiveData to 0; the emitted tick is ignored.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class TipColorResetObserver implements Observer<Long> {
        final LyricCoverViewModel viewModel;

        TipColorResetObserver(LyricCoverViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Long value) {

        }

        @Override
        public void onError(Throwable e) {

        }

        /**
         * Acting on completion rather than onNext still fires once, since the timer emits one tick
         * and then completes.
         */
        @Override
        public void onComplete() {
            viewModel.changeTipColor.setValue(0);
        }
    }
