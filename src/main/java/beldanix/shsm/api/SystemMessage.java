/*
 * A mutable bean holding one message, filled through setters and read through getters, with no
 * checks or derived values. Every field starts at its Java default of null, 0 or false until it is
 * set. Callers therefore have to allow for null strings and enums.
 */
package beldanix.shsm.api;

import beldanix.shsm.data.AccountType;

/**
 * A system message as the messages screen shows it (from the camera or the sensors account).
 */
public class SystemMessage {
    private String id;
    private long utcTime;
    private boolean hasRead;
    private String deviceId;
    private String title;
    private String content;
    private String state;
    /**
     * Set independently of messageType and state; nothing in this class ties them together.
     */
    private boolean showAgreeReject;
    private SystemMessageType messageType;
    /**
     * Records which AccountType the message belongs to. The class itself never reads this value.
     */
    private AccountType accountType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isShowAgreeReject() {
        return showAgreeReject;
    }

    public void setShowAgreeReject(boolean showAgreeReject) {
        this.showAgreeReject = showAgreeReject;
    }

    public SystemMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(SystemMessageType messageType) {
        this.messageType = messageType;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
