/*
 * Turns a stream of errors into retry signals in the form RxJava's retryWhen takes: each error
 * becomes either a timer that fires after a wait, or the same error, which ends retrying. One
 * attempt counter lives in the instance and grows on every error, so all errors seen through one
 * instance share its budget and backoff step.
 */
package com.velravik.sdk.rxhelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc: 封装错误重试
 */
public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private static final String TAG = "RetryFunc";
    private int maxRetryTimes = 3;//最大重试次数
    private boolean backoff = false;//是否为延迟重试
    private long delayBaseTime = 100;
    private int currentRetryTime = 0;
    private long period = 1000;

    public RetryFunc() {
        maxRetryTimes = Integer.MAX_VALUE;
    }

    public RetryFunc(int maxRetryTimes, long delayBaseTime, boolean backoff) {
        this.maxRetryTimes = maxRetryTimes;
        this.backoff = backoff;
        this.delayBaseTime = delayBaseTime;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        Observable<?> result = observable.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                //错误重试
                if (needRetry()) {
                    //根据选项：判断是否需要增长等待时间
                    if (backoff) {
                        // With delayBaseTime 100 the waits run 200, 400, 800 ms, since the counter
                        // is already 1 at the first retry.
                        return Observable.timer(getWaitTimeExp(currentRetryTime), TimeUnit.MILLISECONDS);
                    }
                    return Observable.timer(period, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
        return result;
    }

    /**
     * 是否需要重试
     */
    public boolean needRetry() {
        // Counting before comparing means maxRetryTimes 3 allows calls one to three and refuses
        // the fourth.
        currentRetryTime++;
        return currentRetryTime <= maxRetryTimes;
    }

    /**
     * 等待时间指数增长
     */
    public long getWaitTimeExp(int retryTimes) {
        long waitTime = (long) Math.pow(2, retryTimes);
        return waitTime * delayBaseTime;
    }

}
