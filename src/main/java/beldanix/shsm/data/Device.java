package beldanix.shsm.data;

import java.io.Serializable;

/**
 * A device of any of the four accounts, as the app keeps it. Vendor converters fill it; the kind
 * of device is its subclass, the vendor its account type.
 */
public class Device implements Serializable {
    private String deviceId;
    private int atiDeviceId;
    private String name;
    private String room;
    private AccountType accountType;
    private boolean online;
    private boolean shared;
    private String ownerAccount;
    private boolean dirtyName;
    private String firmware;
    private String extraData;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The numeric id that the Ati cloud gives the device beside its device id.
     */
    public int getAtiDeviceId() {
        return atiDeviceId;
    }

    public void setAtiDeviceId(int atiDeviceId) {
        this.atiDeviceId = atiDeviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    /** Takes a vendor's title, in which the app keeps the room after "@@"; gives whether it held one. */
    public boolean setNameAndRoom(String title) {
        int separator = title == null ? -1 : title.indexOf("@@");
        if (separator < 0) {
            setName(title);
            return false;
        }
        setName(title.substring(0, separator));
        setRoom(title.substring(separator + 2));
        return true;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    /**
     * True when the vendor name held the room as "name@@room"; RoomsMigration moves such rooms
     * into the vendor's own store.
     */
    public boolean isDirtyName() {
        return dirtyName;
    }

    public void setDirtyName(boolean dirtyName) {
        this.dirtyName = dirtyName;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /**
     * The vendor's raw status of the device (JSON), for the vendor code that reads it back.
     */
    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isCamera() {
        return this instanceof Camera;
    }

    public boolean isSensor() {
        return this instanceof Sensor;
    }

    public boolean isLamp() {
        return this instanceof Lamp;
    }

    public boolean isPlug() {
        return this instanceof Plug;
    }

    public boolean isPowerstrip() {
        return this instanceof PowerStrip;
    }

    public boolean isPanicButton() {
        return false;
    }

    public boolean isTuyaDevice() {
        return accountType == AccountType.VIVITAR_SMART;
    }

    public boolean isAti() {
        return accountType == AccountType.VIVITAR_ATI;
    }

    public boolean isSupportRooms() {
        return true;
    }

    /**
     * Home/away profiles switch cameras, lamps, plugs and power strips; sensors have none.
     */
    public boolean isSupportHomeAway() {
        return !isSensor();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + deviceId + ", " + name + ", " + accountType + ", room " + room
               + (online ? ", online" : ", offline") + "}";
    }
}
