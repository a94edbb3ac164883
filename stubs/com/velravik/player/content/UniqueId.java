package com.velravik.player.content;

import java.util.Arrays;

/**
 * Stand-in for the player library's source id: what a window plays, by device id, channel list, channel matrix,
 * cloud record, SD record or local file. Two ids are equal when they are of one kind and hold equal values.
 */
public abstract class UniqueId {

    private final Object value;

    protected UniqueId(Object value) {
        this.value = value;
    }

    public Object getUniqueId() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Arrays.deepEquals(new Object[]{value},
                new Object[]{((UniqueId) o).value});
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{value});
    }

    @Override
    public String toString() {
        return Arrays.deepToString(new Object[]{value});
    }

    public static class DeviceId extends UniqueId {
        public DeviceId(String deviceId) {
            super(deviceId);
        }
    }

    public static class ChannelNumber extends UniqueId {
        public ChannelNumber(int[] channels) {
            super(channels);
        }
    }

    public static class MultiChannelNumber extends UniqueId {
        public MultiChannelNumber(int[][] matrix) {
            super(matrix);
        }
    }

    public static class CloudId extends UniqueId {
        public CloudId(String cloudId) {
            super(cloudId);
        }
    }

    public static class SdId extends UniqueId {
        public SdId(String sdId) {
            super(sdId);
        }
    }

    public static class LocalRecordId extends UniqueId {
        public LocalRecordId(String localId) {
            super(localId);
        }
    }
}
