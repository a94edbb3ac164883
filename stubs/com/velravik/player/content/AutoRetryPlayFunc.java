package com.velravik.player.content;

import com.velravik.video.sdk.player.VelravikPlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stand-in for the player library's retry rule for start commands: a failed command is sent again after the
 * delay, up to the given number of retries, and not at all once the view has been stopped or bound elsewhere.
 */
public class AutoRetryPlayFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final String deviceId;
    private final int maxRetries;
    private final int delayMs;
    private final boolean retry;
    private final VelravikPlayer player;

    public AutoRetryPlayFunc(String deviceId, int maxRetries, int delayMs, boolean retry, VelravikPlayer player) {
        this.deviceId = deviceId;
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
        this.retry = retry;
        this.player = player;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.zipWith(Observable.range(1, maxRetries + 1), (error, attempt) -> {
            boolean playing = player.isShowing() && deviceId.equals(player.getDeviceId());
            if (!retry || attempt > maxRetries || !playing) {
                throw new RuntimeException(error);
            }
            return attempt;
        }).flatMap(attempt -> Observable.timer(delayMs, TimeUnit.MILLISECONDS));
    }
}
