package com.fenvaren.ddp;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the audio library's buffer queue: a fixed pool of buffers passed between a producer that fills them
 * and a consumer that plays them. The consumer puts emptied buffers back into the pool; the producer takes one
 * from the pool, fills it and puts it into the queue the consumer reads.
 */
public class SyncQueue<T> {

    private final BlockingQueue<T> free;
    private final BlockingQueue<T> filled;

    public SyncQueue(int size) {
        free = new ArrayBlockingQueue<>(size);
        filled = new ArrayBlockingQueue<>(size);
    }

    /** Returns an emptied buffer to the pool. */
    public void consumerPut(T buffer) {
        free.offer(buffer);
    }

    /** Takes the oldest filled buffer, or null when none arrives within the wait. */
    public T consumerGet(long timeoutMs) {
        try {
            return filled.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Takes an empty buffer from the pool, or null when none is free within the wait. */
    public T producerGet(long timeoutMs) {
        try {
            return free.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Hands a filled buffer to the consumer. */
    public void producerPut(T buffer) {
        filled.offer(buffer);
    }

    /** Drops what was queued for playing: every filled buffer goes back to the pool. */
    public void reset() {
        filled.drainTo(free);
    }
}
