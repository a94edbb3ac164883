package com.zendevo.ati.whatiesdk.util;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;

import java.util.Comparator;

/**
 * Orders of the device lists: by the time a device was added, and online devices first.
 */
public class Comparators {

    public static class TimeComparator implements Comparator<DeviceVo> {
        @Override
        public int compare(DeviceVo a, DeviceVo b) {
            return Long.compare(a.getDevice().getCreateTime(), b.getDevice().getCreateTime());
        }
    }

    public static class OnlineComparator implements Comparator<DeviceVo> {
        @Override
        public int compare(DeviceVo a, DeviceVo b) {
            return Boolean.compare(!Code.DEVICE_STATUS_NORMAL.equals(a.getDevice().getStatus()),
                    !Code.DEVICE_STATUS_NORMAL.equals(b.getDevice().getStatus()));
        }
    }
}
