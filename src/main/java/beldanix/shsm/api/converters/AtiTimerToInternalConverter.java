package beldanix.shsm.api.converters;

import com.alibaba.fastjson.JSON;
import com.zendevo.ati.whatiesdk.bean.ClockVo;

import beldanix.shsm.data.Timer;

/**
 * An Ati timer as the app keeps it. AtiApiImpl sends a timer's weekdays as the cloud's timer text,
 * its hour as repeat and its minute as name; the type is the app's tag. A plug timer sets data point
 * "1", a lamp timer sets "status".
 */
public class AtiTimerToInternalConverter {

    public Timer convert(ClockVo clockVo) {
        Timer timer = new Timer();
        timer.setTimerId(String.valueOf(clockVo.getId()));
        timer.setTag(clockVo.getTimerType());
        timer.setWeekdays(clockVo.getTimer());
        timer.setTime(clockVo.getRepeat() + ":" + clockVo.getName());
        timer.setOn(clockVo.isStatus());
        Object power = clockVo.getDps().containsKey("1") ? clockVo.getDps().get("1") : clockVo.getDps().get("status");
        timer.setDeviceOn(Boolean.parseBoolean(String.valueOf(power)));
        timer.setDp(JSON.toJSONString(clockVo.getDps()));
        return timer;
    }
}
