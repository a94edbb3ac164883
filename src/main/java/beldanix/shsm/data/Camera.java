/*
 * The constructor sets the account type to the camera account, so code that checks getAccountType
 * sees it even before a converter fills the other fields; model, photo URL and the fisheye and
 * timeline flags are plain values set by other code.
 */
package beldanix.shsm.data;

public class Camera extends Device {
    private String model;
    private String photoUrl;
    private boolean fisheyeSupported;
    private boolean timelineSupported;

    public Camera() {
        setAccountType(AccountType.VIVITAR_CAMERA);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isFisheyeSupported() {
        return fisheyeSupported;
    }

    public void setFisheyeSupported(boolean fisheyeSupported) {
        this.fisheyeSupported = fisheyeSupported;
    }

    public boolean isTimelineSupported() {
        return timelineSupported;
    }

    public void setTimelineSupported(boolean timelineSupported) {
        this.timelineSupported = timelineSupported;
    }
}
