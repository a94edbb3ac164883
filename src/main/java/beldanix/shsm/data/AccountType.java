package beldanix.shsm.data;

public enum AccountType {
    VIVITAR_CAMERA, VIVITAR_SMART, VIVITAR_ATI, VIVITAR_SENSORS
}
