package com.zendevo.ati.whatiesdk.mqtt.a;

/**
 * A row of the SDK's store could not be written.
 */
public class PersistenceException extends RuntimeException {

    public PersistenceException(String message) {
        super(message);
    }
}
