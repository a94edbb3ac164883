package com.zendevo.ati.whatiesdk.smartconfig;

import java.util.List;

/**
 * Esptouch pairing: hands the Wi-Fi details to devices waiting to be paired.
 */
public interface IEsptouchTask {
    void interrupt();

    boolean isCancelled();

    /**
     * Blocks until expectTaskResultCount devices have answered or the task gives up; a task that
     * heard no device gives one failed result.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
