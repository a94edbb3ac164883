package beldanix.shsm.api.commands;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data points to publish to a Tuya device, by data point id.
 */
public class Command {
    protected final Map<String, Object> dps = new LinkedHashMap<>();

    Command put(String dp, Object value) {
        dps.put(dp, value);
        return this;
    }

    public boolean valid() {
        return !dps.isEmpty();
    }

    /**
     * The data points as the JSON object that TuyaDevice.publishDps takes.
     */
    public String command() {
        return JSON.toJSONString(dps);
    }
}
