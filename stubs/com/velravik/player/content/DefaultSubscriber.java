package com.velravik.player.content;

import rx.Subscriber;

/**
 * Stand-in for the player library's subscriber that ignores completion and errors; callers override onNext.
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
