/*
 * Keeps one device's home/away settings as a DBFlow model: boolean switches choose which parts
 * take part, Operation fields hold the ON or OFF state for each mode, and AlarmLevel fields hold
 * the alarm levels for each mode. The two static factories build a starting profile for an account
 * and device, the second by taking the first and turning its alarms off. The remaining members are
 * plain accessors, read and written by callers and by the generated table adapter. Saving and
 * loading come from BaseModel, keyed on deviceId.
 */
package beldanix.shsm;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.velravik.sdk.device.constant.AlarmLevel;

/**
 * What switching between home and away does to one device: a camera's motion and sound alarm
 * levels, a lamp's or plug's operation, and a power strip's, whole or per outlet and USB group.
 * Stored in AppDatabase through HomeAwayProfile_Table, one row per deviceId.
 */
@Table(database = AppDatabase.class)
public class HomeAwayProfile extends BaseModel {
    /**
     * There are two states; an Operation field left null means no state has been chosen, which is
     * what the bare constructor leaves on every Operation field and what both factories avoid.
     */
    public enum Operation {
        ON, OFF
    }

    /**
     * This is the only primary key column; account is stored but is not part of the key.
     */
    @PrimaryKey
    private String deviceId;
    /**
     * This is the motion alarm switch: defaultProfile sets it true and defaultTuyaDeviceProfile
     * sets it false, and soundEnabled below is set the same way by each.
     */
    @Column
    private boolean motionEnabled;
    @Column
    private boolean soundEnabled;
    /**
     * Neither factory sets it, so every new profile starts with Java's default false until
     * setProfileEnabled(true) is called.
     */
    @Column
    private boolean profileEnabled;
    /**
     * This pair is for a whole lamp or plug; the outlet1 to outlet4 and allUsb pairs further down
     * hold the same choice per power-strip outlet and for the USB group.
     */
    @Column
    private Operation homeOp;
    @Column
    private Operation awayOp;
    /**
     * Neither factory sets the outlet or USB switches, so they start false even though their home
     * and away operations are already filled in.
     */
    @Column
    private boolean outlet1Enabled;
    @Column
    private boolean outlet2Enabled;
    @Column
    private boolean outlet3Enabled;
    @Column
    private boolean outlet4Enabled;
    @Column
    private boolean allUsbEnabled;
    @Column
    private Operation outlet1HomeOp;
    @Column
    private Operation outlet1AwayOp;
    @Column
    private Operation outlet2HomeOp;
    @Column
    private Operation outlet2AwayOp;
    @Column
    private Operation outlet3HomeOp;
    @Column
    private Operation outlet3AwayOp;
    @Column
    private Operation outlet4HomeOp;
    @Column
    private Operation outlet4AwayOp;
    @Column
    private Operation allUsbHomeOp;
    @Column
    private Operation allUsbAwayOp;
    /**
     * These are the motion alarm levels per mode; the two sound levels below follow the same
     * home/away split.
     */
    @Column
    private AlarmLevel homeLevel;
    @Column
    private AlarmLevel awayLevel;
    @Column
    private AlarmLevel homeSoundLevel;
    @Column
    private AlarmLevel awaySoundLevel;
    /**
     * The owning account is kept as a plain column next to the key.
     */
    @Column
    private String account;

    /**
     * A camera's profile: alarms off at home and at a medium level when away. Every operation
     * is set, so that any device the profile is applied to switches on at home and off when away
     * once the profile is enabled.
     */
    public static HomeAwayProfile defaultProfile(String account, String deviceId) {
        HomeAwayProfile profile = new HomeAwayProfile();
        profile.account = account;
        profile.deviceId = deviceId;
        profile.motionEnabled = true;
        profile.soundEnabled = true;
        // With the camera defaults, switching to away raises both alarm levels from Close to
        // Medium.
        profile.homeLevel = AlarmLevel.Close;
        profile.homeSoundLevel = AlarmLevel.Close;
        profile.awayLevel = AlarmLevel.Medium;
        profile.awaySoundLevel = AlarmLevel.Medium;
        // The chained assignment gives all six home operations the same constant, ON; the next
        // line does the same for the six away operations with OFF.
        profile.homeOp = profile.outlet1HomeOp = profile.outlet2HomeOp = profile.outlet3HomeOp = profile.outlet4HomeOp = profile.allUsbHomeOp = Operation.ON;
        profile.awayOp = profile.outlet1AwayOp = profile.outlet2AwayOp = profile.outlet3AwayOp = profile.outlet4AwayOp = profile.allUsbAwayOp = Operation.OFF;
        return profile;
    }

    /**
     * A Tuya lamp's, plug's or power strip's profile: off until the user enables it, with no
     * alarms.
     */
    public static HomeAwayProfile defaultTuyaDeviceProfile(String account, String deviceId) {
        // It reuses the camera defaults, so all twelve ON/OFF operations match; only the two alarm
        // switches and the two away levels change, which leaves all four levels at Close.
        HomeAwayProfile profile = defaultProfile(account, deviceId);
        profile.motionEnabled = false;
        profile.soundEnabled = false;
        profile.awayLevel = AlarmLevel.Close;
        profile.awaySoundLevel = AlarmLevel.Close;
        return profile;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Changing the key on a loaded profile makes the next save address the row of the new
     * deviceId, not the old one.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isMotionEnabled() {
        return motionEnabled;
    }

    public void setMotionEnabled(boolean motionEnabled) {
        this.motionEnabled = motionEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean isProfileEnabled() {
        return profileEnabled;
    }

    public void setProfileEnabled(boolean profileEnabled) {
        this.profileEnabled = profileEnabled;
    }

    public Operation getHomeOp() {
        return homeOp;
    }

    public void setHomeOp(Operation homeOp) {
        this.homeOp = homeOp;
    }

    public Operation getAwayOp() {
        return awayOp;
    }

    public void setAwayOp(Operation awayOp) {
        this.awayOp = awayOp;
    }

    public boolean isOutlet1Enabled() {
        return outlet1Enabled;
    }

    public void setOutlet1Enabled(boolean outlet1Enabled) {
        this.outlet1Enabled = outlet1Enabled;
    }

    public boolean isOutlet2Enabled() {
        return outlet2Enabled;
    }

    public void setOutlet2Enabled(boolean outlet2Enabled) {
        this.outlet2Enabled = outlet2Enabled;
    }

    public boolean isOutlet3Enabled() {
        return outlet3Enabled;
    }

    public void setOutlet3Enabled(boolean outlet3Enabled) {
        this.outlet3Enabled = outlet3Enabled;
    }

    public boolean isOutlet4Enabled() {
        return outlet4Enabled;
    }

    public void setOutlet4Enabled(boolean outlet4Enabled) {
        this.outlet4Enabled = outlet4Enabled;
    }

    public boolean isAllUsbEnabled() {
        return allUsbEnabled;
    }

    public void setAllUsbEnabled(boolean allUsbEnabled) {
        this.allUsbEnabled = allUsbEnabled;
    }

    public Operation getOutlet1HomeOp() {
        return outlet1HomeOp;
    }

    public void setOutlet1HomeOp(Operation outlet1HomeOp) {
        this.outlet1HomeOp = outlet1HomeOp;
    }

    public Operation getOutlet1AwayOp() {
        return outlet1AwayOp;
    }

    public void setOutlet1AwayOp(Operation outlet1AwayOp) {
        this.outlet1AwayOp = outlet1AwayOp;
    }

    public Operation getOutlet2HomeOp() {
        return outlet2HomeOp;
    }

    public void setOutlet2HomeOp(Operation outlet2HomeOp) {
        this.outlet2HomeOp = outlet2HomeOp;
    }

    public Operation getOutlet2AwayOp() {
        return outlet2AwayOp;
    }

    public void setOutlet2AwayOp(Operation outlet2AwayOp) {
        this.outlet2AwayOp = outlet2AwayOp;
    }

    public Operation getOutlet3HomeOp() {
        return outlet3HomeOp;
    }

    public void setOutlet3HomeOp(Operation outlet3HomeOp) {
        this.outlet3HomeOp = outlet3HomeOp;
    }

    public Operation getOutlet3AwayOp() {
        return outlet3AwayOp;
    }

    public void setOutlet3AwayOp(Operation outlet3AwayOp) {
        this.outlet3AwayOp = outlet3AwayOp;
    }

    public Operation getOutlet4HomeOp() {
        return outlet4HomeOp;
    }

    public void setOutlet4HomeOp(Operation outlet4HomeOp) {
        this.outlet4HomeOp = outlet4HomeOp;
    }

    public Operation getOutlet4AwayOp() {
        return outlet4AwayOp;
    }

    public void setOutlet4AwayOp(Operation outlet4AwayOp) {
        this.outlet4AwayOp = outlet4AwayOp;
    }

    public Operation getAllUsbHomeOp() {
        return allUsbHomeOp;
    }

    public void setAllUsbHomeOp(Operation allUsbHomeOp) {
        this.allUsbHomeOp = allUsbHomeOp;
    }

    public Operation getAllUsbAwayOp() {
        return allUsbAwayOp;
    }

    public void setAllUsbAwayOp(Operation allUsbAwayOp) {
        this.allUsbAwayOp = allUsbAwayOp;
    }

    public AlarmLevel getHomeLevel() {
        return homeLevel;
    }

    public void setHomeLevel(AlarmLevel homeLevel) {
        this.homeLevel = homeLevel;
    }

    public AlarmLevel getAwayLevel() {
        return awayLevel;
    }

    public void setAwayLevel(AlarmLevel awayLevel) {
        this.awayLevel = awayLevel;
    }

    public AlarmLevel getHomeSoundLevel() {
        return homeSoundLevel;
    }

    public void setHomeSoundLevel(AlarmLevel homeSoundLevel) {
        this.homeSoundLevel = homeSoundLevel;
    }

    public AlarmLevel getAwaySoundLevel() {
        return awaySoundLevel;
    }

    public void setAwaySoundLevel(AlarmLevel awaySoundLevel) {
        this.awaySoundLevel = awaySoundLevel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
