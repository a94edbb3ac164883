package com.velravik.sdk.platform.entity.cloud;

/** Stand-in for the Velravik SDK's CloudRecordPlayInfo: where one cloud record is stored and how long it is. */
public class CloudRecordPlayInfo {
    private final String id;
    private final String host;
    private final String bucket;
    private final String path;
    private final long offset;
    private final long startTime;
    private final long timeLen;

    public CloudRecordPlayInfo(String id, String host, String bucket, String path, long offset, long startTime, long timeLen) {
        this.id = id;
        this.host = host;
        this.bucket = bucket;
        this.path = path;
        this.offset = offset;
        this.startTime = startTime;
        this.timeLen = timeLen;
    }

    public String getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    public long getOffset() {
        return offset;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }
}
