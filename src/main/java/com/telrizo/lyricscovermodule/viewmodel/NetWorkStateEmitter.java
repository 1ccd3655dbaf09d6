/*
 * When subscribed, reads the active network from the system ConnectivityManager, emits one Boolean
 * telling whether it is connected, then completes.
 */
package com.telrizo.lyricscovermodule.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class NetWorkStateEmitter implements ObservableOnSubscribe<Boolean> {
        final LyricCoverViewModel viewModel;

        NetWorkStateEmitter(LyricCoverViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void subscribe(ObservableEmitter<Boolean> emitter) {
            NetworkInfo networkInfo = ((ConnectivityManager) viewModel.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network counts as offline, so a subscriber gets one value before
            // completion either way.
            if (networkInfo==null){
                emitter.onNext(false);
            }else {
                emitter.onNext(networkInfo.isConnected());
            }
            emitter.onComplete();
        }
    }
