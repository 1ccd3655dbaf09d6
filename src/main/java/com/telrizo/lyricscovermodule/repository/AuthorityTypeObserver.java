/*
 * Publishes each AuthorityType emitted by the mapper into the LyricCoverRepostity's mAuthorityType
 * holder. Subscription, errors and completion are ignored, so a failed mapping leaves the previous
 * value in place.
 */
package com.telrizo.lyricscovermodule.repository;

import com.telrizo.lyricscovermodule.bean.AuthorityType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AuthorityTypeObserver implements Observer<AuthorityType> {
    final LyricCoverRepostity repository;

    AuthorityTypeObserver(LyricCoverRepostity repository) {
        this.repository = repository;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(AuthorityType authorityType) {
        repository.mAuthorityType.setValue(authorityType);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
