/*
 * Shared constants for the SDK. They cover MQTT connection settings and topic prefixes, key
 * strings for stored values and JSON fields, device status and product type names, local TCP and
 * UDP ports, and integer codes for messages, modes and results.
 */
package com.zendevo.ati.whatiesdk.util;

public class Code {

    /**
     * MQTT broker settings, used together: host, credentials, port and SSL flag.
     */
    public static final String MQTT_URL = "mqtt.example";
    public static final String MQTT_USERNAME = "YOUR_MQTT_USERNAME";
    public static final String MQTT_PWD = "YOUR_MQTT_PASSWORD";
    public static final int MQTT_PORT = 1883;
    public final static Boolean MQTT_SSL = true;

    /**
     * 主题
     */
    public static final String MQTT_PUB_TPOIC = "d9lab/app/out/";
    /**
     * Pairs with the publish prefix above. The device topics follow the same out/in layout, and
     * all four prefixes end with a slash.
     */
    public static final String MQTT_SUB_TPOIC = "d9lab/app/in/";
    public static final String MQTT_DEVICE_OUT_TOPIC = "d9lab/device/out/";
    public static final String MQTT_DEVICE_IN_TOPIC = "d9lab/device/in/";

    public static final int SIZE = 10;
    public static final String TRUE = "true";
    /**
     * Key names for identifiers and a power function; HOME_ID and ROOM_ID follow the same
     * camel-case style.
     */
    public static final String DEVICE_ID = "deviceId";
    public static final String HOME_ID = "homeId";
    public static final String ROOM_ID = "roomId";
    public static final String FUNCTION_MAP_POWER = "power";
    public static final String USER_NAME = "userName";


    public static final String PASSWORD = "password";
    public static final String NETWORK_WRONG = "Network error";
    public static final String CLOCK = "clock";
    /**
     * Status strings compared as text, so case matters, for example "Online" versus "online".
     */
    public static final String DEVICE_STATUS_NORMAL = "Online";
    public static final String DEVICE_STATUS_OFFLINE = "Offline";
    public static final String DEVICE_STATUS_UPDATING = "FirmwareUpgrading";
    public static final String DEVICE_STATUS_UNBIND = "Unbind";


    private static String FEEDBACK_PIC = "FeedbackCamera.jpg";

    /**
     * ALARM and DEFAULT_TIMER_TAG share the value "timer", so comparing by value cannot tell them
     * apart.
     */
    public static final String ALARM = "timer";

    public static final String DEFAULT_TIMER_TAG = "timer";

    public static final String FUNCTION_MAP_COLOR_LIGHT = "colorLight";

    public static final String FUNCTION_MAP_COLOR_DATA = "colorData";

    public static final String FUNCTION_MAP_COLOR_TEMPERATURE = "colorTemperature";

    /**
     * Outlet keys are numeric strings, not ints, so they must be used as text keys.
     */
    public static final String OUTLETS_DPS_POWER = "1";

    public static final String OUTLETS_DPS_INDICATOR = "2";

    /**
     * Single-letter and rgb1 to rgb4 keys are kept as given; each has a local_ counterpart below.
     */
    public static final String LIGHT_DPS_STATUS = "status";

    public static final String LIGHT_DPS_RGB = "rgb";

    public static final String LIGHT_DPS_L = "l";

    public static final String LIGHT_DPS_K = "k";

    public static final String LIGHT_DPS_T = "t";

    public static final String LIGHT_DPS_RGB1 = "rgb1";

    public static final String LIGHT_DPS_RGB2 = "rgb2";

    public static final String LIGHT_DPS_RGB3 = "rgb3";

    public static final String LIGHT_DPS_RGB4 = "rgb4";

    /**
     * Prefixed variants of the light keys above, plus strip and power entries.
     */
    public static final String FUNCTION_MAP_LOCAL_STRIP_POWER = "local_strip_status";
    public static final String FUNCTION_MAP_LOCAL_POWER = "local_power";

    public static final String FUNCTION_MAP_LOCAL_LIGHT_STATUS = "local_light_status";

    public static final String FUNCTION_MAP_LOCAL_K = "local_k";

    public static final String FUNCTION_MAP_LOCAL_L = "local_l";

    public static final String FUNCTION_MAP_LOCAL_LIGHTMODE = "local_lightMode";
    public static final String FUNCTION_MAP_LOCAL_T = "local_t";
    public static final String FUNCTION_MAP_LOCAL_RGB = "local_rgb";
    public static final String FUNCTION_MAP_LOCAL_RGB1 = "local_rgb1";
    public static final String FUNCTION_MAP_LOCAL_RGB2 = "local_rgb2";
    public static final String FUNCTION_MAP_LOCAL_RGB3 = "local_rgb3";
    public static final String FUNCTION_MAP_LOCAL_RGB4 = "local_rgb4";


    /**
     * Product type names as exact strings.
     */
    public static final String PRODUCT_TYPE_RGBLIGHT = "RgbLight";

    public static final String PRODUCT_TYPE_MONOLIGHT = "MonochromeLight";

    public static final String PRODUCT_TYPE_STRIP = "PowerStrips";
    public static final String PRODUCT_TYPE_SWITCH = "Switch";

    public static final String PRODUCT_TYPE_PLUG = "Plug";

    /**
     * Several SP_ keys repeat other constants' values: SP_USER_NAME and USER_NAME, SP_USER_EMAIL
     * and EMAIL, SP_HOME_ID and HOME_ID, SP_HOME_NAME and HOME_NAME.
     */
    public static final String SP_TOPIC = "topic";
    public static final String SP_REGISTER_ID = "registerId";
    public static final String SP_IS_INSERT_MQTT_INFORM = "connectInform";

    public static final String SP_USER_ID = "userId";
    public static final String SP_USER_NAME = "userName";
    public static final String EMAIL = "email";
    public static final String SSID = "ssid";
    public static final String SP_USER_EMAIL = "email";
    public static final String SP_USER_THUMB = "userThumb";
    public static final String SP_HOME_ID = "homeId";
    public static final String SP_HOME_NAME = "homeName";

    public static final String PRODUCT_NAME = "productName";
    /**
     * TcpChannelHandler treats any frame containing this text as DeviceTcp JSON.
     */
    public static final String DEV_ID = "devId";
    public static final String LIGHT_MODE = "lightMode";


    public static final String STRIP_POWER = "stripsPower";

    public static final String STRIP_CONTROL_STATUS = "stripsStatus";

    public static final String STRIP_CONTROL_MODE = "stripsMode";


    public static final String SP_MD5_PASSWORD = "md5Password";
    public static final String INTEGRATION_URL = "integrationUrl";


    public static final String ROOM = "room";
    public static final String DEVICE = "device";
    public static final String KEY_EXTRAS = "extras";

    public static final String MESSAGE_RECEIVED_ACTION = "message_receive_action";
    public static final String RETURN_DEVICE_NAME = "returnDeviceName";

    public static final String HOME_NAME = "homeName";
    public static final String DEVICE_NAME = "deviceName";
    public static final String ROOM_NAME = "roomName";

    public static final String NET_TOKEN = "token";


    /**
     * TCP and UDP ports are separate, 6666 and 5555; UdpServer binds UDP_SERVER_PORT with
     * broadcast enabled.
     */
    public static final int TCP_INST_PORT = 6666;

    public static final int UDP_SERVER_PORT = 5555;

    public static final int TIMER_CLOCK = 1;
    public static final int TIMER_FEEDBACLK = 15;

    public static final int CURRENT = 1;

    /**
     * SHARED_DEVICE and SHARING_DEVICE are 0 and 1, so each holds a single distinct value.
     */
    public static final int SHARED_DEVICE = 0;

    public static final int SHARING_DEVICE = 1;

    public static final int ANDROID_PLATFORM_CODE = 0;

    public static final int UNBIND = 3;



    public static final int THEME_NOW = 0;

    private static final int THEME_EHOME = 0;

    public static final int PICTURE_TYPE = 0;

    public static final int ROOM_TYPE = 1;

    public static final int PLUG_POWER_RECEIVE = 1;

    public static final int PLUG_POWER_SEND = 2;

    public static final int ALREADY_BIND = 16;

    /**
     * POWER_DAY 0, POWER_WEED 1 and POWER_MONTH 2 are consecutive despite being declared out of
     * order.
     */
    public static final int POWER_DAY = 0;

    public static final int POWER_MONTH = 2;

    public static final int POWER_WEED = 1;

    public static final int FLOW_MODE_CONTROL = 19;

    /**
     * The timer and countdown results share values, 0 and 2, so a result code alone does not show
     * which feature it came from.
     */
    public static final int MQTT_TIMER_CANCEL_SUCCESS = 0;
    public static final int MQTT_COUNT_DOWN_CANCEL_SUCCESS = 0;

    public static final int MQTT_TIMER_SUCCESS = 2;
    public static final int MQTT_COUNT_DOWN_SUCCESS = 2;

    public static final int READY_UPGRADE = 6;

    public static final int RESET = 4;


    /**
     * msgType 用于标识消息类型标记
     */
    public static final int INFO_APP = 10;
    /**
     * These codes run from 5 to 14 without repeats, and COUNT_DOWN_FEEDBACK 13 is declared further
     * down. READY_UPGRADE 6 and RESET 4 are declared above.
     */
    public static final int OUT_LINE = 11;
    public static final int COUNT_DOWN = 12;
    public static final int UNBIND_CONFIRM = 8;
    public static final int ACTIVE_CONFIRM = 9;
    public static final int INFO_UPGRADE = 5;
    public static final int RATE_SUBMIT = 7;
    public static final int TIMER = 14;

    /**
     * Scene types are 0 and 1.
     */
    public static final int SCENE_TYPE_TIMING = 0;
    public static final int SCENE_TYPE_MANUAL = 1;
    public static final int COUNT_DOWN_FEEDBACK = 13;
    public static final int LIGHT_CONTROL = 18;


    /**
     * 灯光接口模式常量
     */
    public static final int LIGHT_MODE_L = 1;
    /**
     * Together with LIGHT_MODE_L these run consecutively from 1 to 5.
     */
    public static final int LIGHT_MODE_RGBL = 2;
    public static final int LIGHT_MODE_KL = 3;
    public static final int LIGHT_MODE_POWER = 4;
    public static final int LIGHT_MODE_FLOW = 5;

    /**
     * Strip codes are consecutive, 21 to 23, and above LIGHT_CONTROL 18 and FLOW_MODE_CONTROL 19.
     */
    public static final int STRIP_CONTROL = 21;
    public static final int STRIP_FEEDBACK = 22;
    public static final int STRIP_POWER_FEEDBACK = 23;
}
