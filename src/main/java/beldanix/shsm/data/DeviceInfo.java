package beldanix.shsm.data;

import java.io.Serializable;

/**
 * A model in the add-device catalog (assets deviceinfo.json): its name, its photo under
 * assets/devices, the string resource names of its set-up instructions and the account it joins.
 */
public class DeviceInfo implements Serializable {
    private String name;
    private String photoPath;
    private String instrHeader;
    private String instrContent;
    private AccountType accountType;

    public DeviceInfo(String name, String photoPath) {
        this.name = name;
        this.photoPath = photoPath;
    }

    public String getName() {
        return name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getInstrHeader() {
        return instrHeader;
    }

    public String getInstrContent() {
        return instrContent;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }
}
