package beldanix.shsm.notify;

import beldanix.shsm.notify.firebase.FirebaseMessageService;

/**
 * The sensor cloud's own push listener; its messages are the sensor alerts that
 * FirebaseMessageService handles.
 */
public class QuavonexGcmListenerService extends FirebaseMessageService {
}
