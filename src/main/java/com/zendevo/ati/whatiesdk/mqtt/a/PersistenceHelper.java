/*
 * Keeps MQTT connection settings, topic subscriptions and three device lists in a SQLite database
 * named "connections.db", through Android's SQLiteOpenHelper. Every public method first opens a
 * writable database into a cached field if none is held, then runs one insert, update, delete or
 * rowid lookup. The three device tables share one schema and one upsert pattern: a find method
 * looks up the row by devId, and the save method either inserts a new row or calls the matching
 * update method. Saving a connection or a subscription always inserts, records the new row id on
 * the object and throws PersistenceException when the insert fails. Any change of schema version
 * drops every table and recreates them empty.
 */
package com.zendevo.ati.whatiesdk.mqtt.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.mqtt.MqttConnection;
import com.zendevo.ati.whatiesdk.mqtt.b.MqttSubscription;
import com.zendevo.ati.whatiesdk.util.LogUtil;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class PersistenceHelper extends SQLiteOpenHelper implements BaseColumns {
    /**
     * Writable handle shared by all methods. It is opened lazily on first use, and onCreate also
     * sets it when the file is first created.
     */
    private SQLiteDatabase database = null;

    /**
     * Schema version 1. Passing any other number makes Android call onUpgrade or onDowngrade, and
     * both of those wipe all five tables.
     */
    public PersistenceHelper(Context context) {
        super(context, "connections.db", null, 1);
    }

    /**
     * Flattens a connection and its MqttConnectOptions into the columns of the connections table.
     * Booleans are stored as 1 or 0. When there is no will message, message is null, qos is 0 and
     * retained is 0.
     */
    private ContentValues buildConnectionValues(MqttConnection connection) {
        MqttConnectOptions connectOptions = connection.getConnectionOptions();
        MqttMessage lastWillMessage = connectOptions.getWillMessage();

        ContentValues values = new ContentValues();
        values.put("clientHandle", connection.getClientHandle());
        values.put("host", connection.getHostName());
        values.put("port", connection.getPort());
        values.put("clientID", connection.getId());
        values.put("ssl", connection.getSsl());

        values.put("keepalive", connectOptions.getKeepAliveInterval());
        values.put("timeout", connectOptions.getConnectionTimeout());

        values.put("username", connectOptions.getUserName());

        String topic = connectOptions.getWillDestination();

        char[] password = connectOptions.getPassword();

        values.put("cleanSession", connectOptions.isCleanSession() ? 1 : 0);
        // The char[] password is stored as plain TEXT. A null password is stored as SQL NULL
        // instead of an empty string.
        values.put("password", (password != null) ? String.valueOf(password) : null);

        // The will payload bytes are decoded with the platform default charset.
        String msg = (lastWillMessage != null) ? new String(lastWillMessage.getPayload()) : null;

        values.put("topic", topic);
        values.put("message", msg);

        int qos = (lastWillMessage != null) ? lastWillMessage.getQos() : 0;

        boolean retained = (lastWillMessage != null) ? lastWillMessage.isRetained() : false;

        values.put("qos", qos);
        values.put("retained", retained ? 1 : 0);
        return values;
    }

    /**
     * Inserts or updates the devices row for this devId. It returns the row id found before
     * writing, so it returns -1 when a new row was inserted, not the new row's id. The device, its
     * product and the product's thumbnail must all be non-null, or building the values throws
     * NullPointerException.
     */
    public long saveDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());

        // If several rows share this devId, the lookup returns the first one the cursor yields.
        long id = this.findDeviceId(deviceVo.getDevice().getDevId());

        if (id == -1) {
            this.database.insert("devices", null, values);
        } else {
            // updateDevice rebuilds the values itself and matches rows by the numeric deviceId
            // column, not by devId. The values built above are not used on this branch.
            this.updateDevice(deviceVo);
        }
        return id;
    }

    /**
     * There is no lookup first, so each call adds a new row even for a client handle that is
     * already stored. The row id is set on the connection only after a successful insert.
     */
    public void saveConnection(MqttConnection connection) throws PersistenceException {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = buildConnectionValues(connection);

        long newRowId = database.insert("connections", null, values);

        if (newRowId == -1) {
            throw new PersistenceException("Failed to persist connection: " + connection.getClientHandle());
        }
        connection.setPersistenceId(newRowId);
    }

    /**
     * Overwrites every column of each devices row whose deviceId equals this device's id. If no
     * row matches, the update affects nothing and no row is added.
     */
    public void updateDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());

        String deviceId = String.valueOf(deviceVo.getDevice().getId());
        String selection = "deviceId=?";
        String[] selectionArgs = {deviceId};

        database.update(
                "devices",
                values,
                selection,
                selectionArgs);
    }

    /**
     * Same upsert as saveDevice, but on the shareddevices table, with the same return of -1 after
     * an insert.
     */
    public long saveSharedDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());


        long id = this.findSharedDeviceId(deviceVo.getDevice().getDevId());

        if (id == -1) {
            this.database.insert("shareddevices", null, values);
        } else {
            this.updateSharedDevice(deviceVo);
        }
        return id;
    }

    /**
     * Unlike the device saves, this returns the new row id, which is also stored on the
     * subscription so that deleteSubscription can find the row later.
     */
    public long saveSubscription(MqttSubscription subscription) throws PersistenceException {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("clientHandle", subscription.getClientHandle());
        values.put("topic", subscription.getTopic());
        values.put("notify", subscription.isNotify() ? 1 : 0);
        values.put("qos", subscription.getQos());

        long newRowId = database.insert("subscriptions", null, values);

        if (newRowId == -1) {
            throw new PersistenceException("Failed to persist subscription: " + subscription.toString());
        }
        subscription.setPersistenceId(newRowId);
        return newRowId;
    }

    /**
     * Same upsert as saveDevice, but on the sharingdevices table, returning -1 after an insert.
     */
    public long saveSharingDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());

        long id = this.findSharingDeviceId(deviceVo.getDevice().getDevId());

        if (id == -1) {
            this.database.insert("sharingdevices", null, values);
        } else {
            this.updateSharingDevice(deviceVo);
        }
        return id;
    }

    /**
     * Matches on topic alone, so the same topic saved under two client handles returns whichever
     * row the cursor yields first. It returns -1 when nothing matches.
     */
    public long findSubscriptionId(MqttSubscription subscription) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        long id = -1;

        Cursor cursor = database.rawQuery("select rowid from " +
                "subscriptions" + " where " +
                "topic" + "=?", new String[]{subscription.getTopic()});
        if (cursor.moveToFirst()) {
            id = cursor.getLong(
                    cursor.getColumnIndexOrThrow("_id"));
        }
        // The cursor is closed on both the found and not-found paths before returning.
        cursor.close();
        return id;
    }

    /**
     * Counterpart of updateDevice for shareddevices, also matching rows by deviceId.
     */
    public void updateSharedDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());

        String deviceId = String.valueOf(deviceVo.getDevice().getId());
        String selection = "deviceId=?";
        String[] selectionArgs = {deviceId};

        database.update(
                "shareddevices",
                values,
                selection,
                selectionArgs);
    }

    /**
     * Deletes by persistence id, so the subscription must first have gone through
     * saveSubscription. Otherwise the id it carries will not match the stored row.
     */
    public void deleteSubscription(MqttSubscription subscription) {
        LogUtil.log("Persistence", "Deleting Subscription: " +
                subscription.toString());

        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        String selection = "_id=?";
        String[] selectionArgs = {String.valueOf(subscription.getPersistenceId())};
        database.delete("subscriptions", selection, selectionArgs);
    }

    /**
     * Counterpart of updateDevice for sharingdevices, also matching rows by deviceId.
     */
    public void updateSharingDevice(DeviceVo deviceVo) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("deviceId", deviceVo.getDevice().getId());
        values.put("devId", deviceVo.getDevice().getDevId());
        values.put("deviceName", deviceVo.getDevice().getName());
        values.put("deviceStatus", deviceVo.getDevice().getStatus());
        values.put("deviceIsHost", deviceVo.isHost() ? 1 : 0);
        values.put("deviceProductName", deviceVo.getDevice().getProduct().getName());
        values.put("deviceThumb", deviceVo.getDevice().getProduct().getPictureThumb().getPath());

        String deviceId = String.valueOf(deviceVo.getDevice().getId());
        String selection = "deviceId=?";
        String[] selectionArgs = {deviceId};

        database.update(
                "sharingdevices",
                values,
                selection,
                selectionArgs);
    }

    /**
     * Used by saveDevice to choose between insert and update. It returns the first matching row
     * id, or -1 when no row has this devId.
     */
    public long findDeviceId(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        long id = -1;

        Cursor cursor = database.rawQuery("select rowid from " +
                "devices" + " where " +
                "devId" + "=?", new String[]{devId});
        if (cursor.moveToFirst()) {
            id = cursor.getLong(
                    cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Removes every devices row with this devId, not just the first one.
     */
    public void deleteDevice(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        String selection = "devId=?";
        String[] selectionArgs = {devId};
        database.delete("devices", selection, selectionArgs);

    }

    /**
     * Same lookup as findDeviceId, but on shareddevices.
     */
    public long findSharedDeviceId(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        long id = -1;

        Cursor cursor = database.rawQuery("select rowid from " +
                "shareddevices" + " where " +
                "devId" + "=?", new String[]{devId});
        if (cursor.moveToFirst()) {
            id = cursor.getLong(
                    cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Same lookup as findDeviceId, but on sharingdevices.
     */
    public long findSharingDeviceId(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        long id = -1;

        Cursor cursor = database.rawQuery("select rowid from " +
                "sharingdevices" + " where " +
                "devId" + "=?", new String[]{devId});
        if (cursor.moveToFirst()) {
            id = cursor.getLong(
                    cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Removes all shareddevices rows with this devId.
     */
    public void deleteSharedDevice(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        String selection = "devId=?";
        String[] selectionArgs = {devId};
        database.delete("shareddevices", selection, selectionArgs);

    }

    /**
     * Removes all sharingdevices rows with this devId.
     */
    public void deleteSharingDevice(String devId) {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        String selection = "devId=?";
        String[] selectionArgs = {devId};
        database.delete("sharingdevices", selection, selectionArgs);

    }

    /**
     * A null where clause deletes every row, but the table itself is kept.
     */
    public void clearConnections() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        this.database.delete("connections",
                null, null);
    }

    /**
     * Empties the devices table but leaves the shared and sharing tables as they are.
     */
    public void clearDevices() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }

        this.database.delete("devices",
                null, null);
    }

    /**
     * Runs the first time the file is opened. In each table, _id INTEGER PRIMARY KEY is SQLite's
     * alias for the rowid that the find methods select. No table declares a unique constraint, so
     * the upsert methods are the only thing guarding against duplicate devIds.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE connections ("
                + "_id INTEGER PRIMARY KEY,"
                + "clientHandle TEXT,"
                + "host TEXT,"
                + "clientID TEXT,"
                + "port INTEGER,"
                + "ssl INTEGER,"
                + "timeout INTEGER,"
                + "keepalive INTEGER,"
                + "username TEXT,"
                + "password TEXT,"
                + "cleanSession INTEGER,"
                + "topic TEXT,"
                + "message TEXT,"
                + "qos INTEGER,"
                + "retained INTEGER);");

        db.execSQL("CREATE TABLE subscriptions ("
                + "_id INTEGER PRIMARY KEY,"
                + "clientHandle TEXT,"
                + "host TEXT,"
                + "topic TEXT,"
                + "notify INTEGER,"
                + "qos INTEGER);");


        db.execSQL("CREATE TABLE devices ("
                + "_id INTEGER PRIMARY KEY,"
                + "devId TEXT,"
                + "deviceName TEXT,"
                + "deviceThumb TEXT,"
                + "deviceId INTEGER,"
                + "deviceVersion TEXT,"
                + "deviceStatus TEXT,"
                + "deviceProductName TEXT,"
                + "deviceIsHost INTEGER);");

        db.execSQL("CREATE TABLE shareddevices ("
                + "_id INTEGER PRIMARY KEY,"
                + "devId TEXT,"
                + "deviceName TEXT,"
                + "deviceThumb TEXT,"
                + "deviceId INTEGER,"
                + "deviceVersion TEXT,"
                + "deviceStatus TEXT,"
                + "deviceProductName TEXT,"
                + "deviceIsHost INTEGER);");

        db.execSQL("CREATE TABLE sharingdevices ("
                + "_id INTEGER PRIMARY KEY,"
                + "devId TEXT,"
                + "deviceName TEXT,"
                + "deviceThumb TEXT,"
                + "deviceId INTEGER,"
                + "deviceVersion TEXT,"
                + "deviceStatus TEXT,"
                + "deviceProductName TEXT,"
                + "deviceIsHost INTEGER);");

        // onCreate runs inside getWritableDatabase, so this sets the cached field to the same
        // handle that the caller's assignment then stores.
        this.database = db;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating here means a downgrade also drops all data instead of failing.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards the current table data and calls onCreate to re-create
        // fresh empty tables.

        db.execSQL("DROP TABLE IF EXISTS connections");
        db.execSQL("DROP TABLE IF EXISTS subscriptions");
        db.execSQL("DROP TABLE IF EXISTS devices");
        db.execSQL("DROP TABLE IF EXISTS shareddevices");
        db.execSQL("DROP TABLE IF EXISTS sharingdevices");
        // The tables carry no foreign keys, so dropping them in this order cannot fail. Recreating
        // them through onCreate also resets the cached handle.
        onCreate(db);
    }

    /**
     * Deletes all rows from shareddevices.
     */
    public void clearSharedDevices() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        this.database.delete("shareddevices",
                null, null);
    }

    /**
     * Deletes all rows from sharingdevices.
     */
    public void clearSharingDevices() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        this.database.delete("sharingdevices",
                null, null);

    }

    /**
     * Deletes all rows from subscriptions. Persistence ids already held by subscription objects
     * then no longer match any row.
     */
    public void clearSubscriptions() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        this.database.delete("subscriptions",
                null, null);
    }


}
