/*
 * Holds one account's three emergency numbers and an ordered, mutable list of extra contacts; the
 * account is fixed when the object is built, while the numbers can be changed. Callers add or
 * remove contacts directly on the list that getEmergencyContacts returns, which is the object's
 * own list, and the storage code saves and reloads them in that order.
 */
package beldanix.shsm.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency numbers kept for one camera account, and its own list of contacts.
 */
public class EmergencyContacts {
    /**
     * A name and phone pair, both fixed once built.
     */
    public static class EmergencyContact {
        private String name;
        private String phone;

        public EmergencyContact(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }

    private final String account;
    private String police;
    private String fireDepartment;
    private String emergency;
    private final List<EmergencyContact> emergencyContacts = new ArrayList<>();

    public EmergencyContacts(String account, String police, String fireDepartment, String emergency) {
        this.account = account;
        this.police = police;
        this.fireDepartment = fireDepartment;
        this.emergency = emergency;
    }

    public String getAccount() {
        return account;
    }

    public String getPolice() {
        return police;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public String getFireDepartment() {
        return fireDepartment;
    }

    public void setFireDepartment(String fireDepartment) {
        this.fireDepartment = fireDepartment;
    }

    public String getEmergency() {
        return emergency;
    }

    public void setEmergency(String emergency) {
        this.emergency = emergency;
    }

    public List<EmergencyContact> getEmergencyContacts() {
        return emergencyContacts;
    }

    /**
     * The size of the contact list; the three numbers are not counted.
     */
    public int getCount() {
        return emergencyContacts.size();
    }
}
