package com.velravik.video.thumb.task.obtainCloudRecordPicture;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video library's thumbnail queue: tasks run one at a time, and a record already queued is not
 * queued again.
 */
public class ObtainCloudRecordPictureTaskManager {

    private static final ObtainCloudRecordPictureTaskManager INSTANCE = new ObtainCloudRecordPictureTaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> queued = new HashSet<>();

    public static ObtainCloudRecordPictureTaskManager getInstance() {
        return INSTANCE;
    }

    public void executorTask(ObtainCloudRecordPictureTask task) {
        synchronized (queued) {
            if (!queued.add(task.getPushId())) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                synchronized (queued) {
                    queued.remove(task.getPushId());
                }
            }
        });
    }
}
