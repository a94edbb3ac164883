/*
 * Maps HomeAwayProfile objects to and from a SQLite table named HomeAwayProfile with 26 columns,
 * for DBFlow's ModelAdapter machinery. Writes take one of two paths: bindToInsertValues fills a
 * ContentValues keyed by backtick-quoted column names, and bindToInsertStatement binds the same
 * fields by position into the statement text from getCompiledStatementQuery. Reads go through
 * loadFromCursor, which looks each column up by name. Across all three paths, booleans are stored
 * as 0/1 integers and enums as their constant names. The column order is shared by
 * ALL_COLUMN_PROPERTIES, the INSERT column list, the bind indices and the CREATE statement, so
 * adding or moving a column means changing all four together.
 */
package beldanix.shsm;

import android.content.ContentValues;
import android.database.Cursor;

import com.velravik.sdk.device.constant.AlarmLevel;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.WrapperProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A stateless adapter whose fields are all static constants, so one instance can serve any number
 * of HomeAwayProfile objects; each method works only on the model and statement or cursor passed
 * to it.
 */
public final class HomeAwayProfile_Table extends ModelAdapter<HomeAwayProfile> {


    /**
     * Column descriptor for the primary key; getPrimaryConditionClause builds row lookups from it,
     * so exists and any keyed update or delete match on this column alone.
     */
    public static final Property<String> deviceId = new Property<String>(HomeAwayProfile.class, "deviceId");
    /**
     * Plain Boolean properties map to INTEGER columns holding 1 for true and 0 for false, as
     * written by the bind methods and read back by loadFromCursor.
     */
    public static final Property<Boolean> motionEnabled = new Property<Boolean>(HomeAwayProfile.class, "motionEnabled");
    public static final Property<Boolean> soundEnabled = new Property<Boolean>(HomeAwayProfile.class, "soundEnabled");
    public static final Property<Boolean> profileEnabled = new Property<Boolean>(HomeAwayProfile.class, "profileEnabled");
    /**
     * The wrapper type pairs the stored String column with the model's enum type, so queries
     * compare against the constant's name text, for example "ON", rather than the enum object.
     */
    public static final WrapperProperty<String, HomeAwayProfile.Operation> homeOp = new WrapperProperty<>(HomeAwayProfile.class, "homeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> awayOp = new WrapperProperty<>(HomeAwayProfile.class, "awayOp");
    /**
     * One flag per outlet, numbered 1 to 4, plus a single flag covering all USB ports; each has
     * its own pair of home and away operation columns further down.
     */
    public static final Property<Boolean> outlet1Enabled = new Property<Boolean>(HomeAwayProfile.class, "outlet1Enabled");
    public static final Property<Boolean> outlet2Enabled = new Property<Boolean>(HomeAwayProfile.class, "outlet2Enabled");
    public static final Property<Boolean> outlet3Enabled = new Property<Boolean>(HomeAwayProfile.class, "outlet3Enabled");
    public static final Property<Boolean> outlet4Enabled = new Property<Boolean>(HomeAwayProfile.class, "outlet4Enabled");
    public static final Property<Boolean> allUsbEnabled = new Property<Boolean>(HomeAwayProfile.class, "allUsbEnabled");
    /**
     * Each outlet operation is stored like homeOp, as the enum constant name, so it can be null in
     * the table when the model holds no operation.
     */
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet1HomeOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet1HomeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet1AwayOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet1AwayOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet2HomeOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet2HomeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet2AwayOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet2AwayOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet3HomeOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet3HomeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet3AwayOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet3AwayOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet4HomeOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet4HomeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> outlet4AwayOp = new WrapperProperty<>(HomeAwayProfile.class, "outlet4AwayOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> allUsbHomeOp = new WrapperProperty<>(HomeAwayProfile.class, "allUsbHomeOp");
    public static final WrapperProperty<String, HomeAwayProfile.Operation> allUsbAwayOp = new WrapperProperty<>(HomeAwayProfile.class, "allUsbAwayOp");
    /**
     * The four level columns hold AlarmLevel constant names as TEXT; loadFromCursor turns them
     * back with AlarmLevel.valueOf, so a renamed constant makes old rows load as null.
     */
    public static final WrapperProperty<String, AlarmLevel> homeLevel = new WrapperProperty<>(HomeAwayProfile.class, "homeLevel");
    public static final WrapperProperty<String, AlarmLevel> awayLevel = new WrapperProperty<>(HomeAwayProfile.class, "awayLevel");
    public static final WrapperProperty<String, AlarmLevel> homeSoundLevel = new WrapperProperty<>(HomeAwayProfile.class, "homeSoundLevel");
    public static final WrapperProperty<String, AlarmLevel> awaySoundLevel = new WrapperProperty<>(HomeAwayProfile.class, "awaySoundLevel");
    /**
     * Stored and read as plain text with no conversion; null is written as SQL NULL.
     */
    public static final Property<String> account = new Property<String>(HomeAwayProfile.class, "account");

    /**
     * This order matches the INSERT column list in getCompiledStatementQuery and the positional
     * bind indices in bindToInsertStatement, where deviceId is index 1 and account is index 26.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId, motionEnabled, soundEnabled, profileEnabled, homeOp, awayOp, outlet1Enabled, outlet2Enabled, outlet3Enabled, outlet4Enabled, allUsbEnabled, outlet1HomeOp, outlet1AwayOp, outlet2HomeOp, outlet2AwayOp, outlet3HomeOp, outlet3AwayOp, outlet4HomeOp, outlet4AwayOp, allUsbHomeOp, allUsbAwayOp, homeLevel, awayLevel, homeSoundLevel, awaySoundLevel, account};

    /**
     * The holder argument is not used here; only the database definition is handed to the base
     * adapter.
     */
    public HomeAwayProfile_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<HomeAwayProfile> getModelClass() {
        return HomeAwayProfile.class;
    }

    /**
     * Resolves a column name to its property; an unknown name is rejected with an exception rather
     * than yielding null.
     */
    @Override
    public final Property getProperty(String name) {
        // Adds backticks when the name is not already quoted, so both "homeLevel" and
        // "`homeLevel`" become "`homeLevel`" and reach the same case below.
        final String quoted = QueryBuilder.quoteIfNeeded(name);
        switch (quoted) {
            // Matching is exact and case-sensitive, as with any Java string switch, so "DeviceId"
            // falls through to the default branch.
            case "`deviceId`": {
                return deviceId;
            }
            case "`motionEnabled`": {
                return motionEnabled;
            }
            case "`soundEnabled`": {
                return soundEnabled;
            }
            case "`profileEnabled`": {
                return profileEnabled;
            }
            case "`homeOp`": {
                return homeOp;
            }
            case "`awayOp`": {
                return awayOp;
            }
            case "`outlet1Enabled`": {
                return outlet1Enabled;
            }
            case "`outlet2Enabled`": {
                return outlet2Enabled;
            }
            case "`outlet3Enabled`": {
                return outlet3Enabled;
            }
            case "`outlet4Enabled`": {
                return outlet4Enabled;
            }
            case "`allUsbEnabled`": {
                return allUsbEnabled;
            }
            // The outlet operation names follow one pattern, outletN plus HomeOp or AwayOp, with N
            // from 1 to 4.
            case "`outlet1HomeOp`": {
                return outlet1HomeOp;
            }
            case "`outlet1AwayOp`": {
                return outlet1AwayOp;
            }
            case "`outlet2HomeOp`": {
                return outlet2HomeOp;
            }
            case "`outlet2AwayOp`": {
                return outlet2AwayOp;
            }
            case "`outlet3HomeOp`": {
                return outlet3HomeOp;
            }
            case "`outlet3AwayOp`": {
                return outlet3AwayOp;
            }
            case "`outlet4HomeOp`": {
                return outlet4HomeOp;
            }
            case "`outlet4AwayOp`": {
                return outlet4AwayOp;
            }
            case "`allUsbHomeOp`": {
                return allUsbHomeOp;
            }
            case "`allUsbAwayOp`": {
                return allUsbAwayOp;
            }
            // The level names resolve to the AlarmLevel-typed wrapper properties, not to the
            // Operation ones.
            case "`homeLevel`": {
                return homeLevel;
            }
            case "`awayLevel`": {
                return awayLevel;
            }
            case "`homeSoundLevel`": {
                return homeSoundLevel;
            }
            case "`awaySoundLevel`": {
                return awaySoundLevel;
            }
            case "`account`": {
                return account;
            }
            // Reached for any name not among the 26 columns, including names from another table's
            // adapter.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Hands back the shared static array itself, so a caller that writes into it changes the
     * column list seen by every later caller.
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Keys carry backticks to match the quoted column names in the table definition; a null String
     * or enum is put as null, which ContentValues stores as SQL NULL.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, HomeAwayProfile model) {
        String deviceIdValue = model.getDeviceId();
        values.put("`deviceId`", deviceIdValue);
        // Booleans are primitive here, so they are never null: true becomes 1 and false becomes 0.
        int motionEnabledValue = model.isMotionEnabled()?1:0;
        values.put("`motionEnabled`", motionEnabledValue);
        int soundEnabledValue = model.isSoundEnabled()?1:0;
        values.put("`soundEnabled`", soundEnabledValue);
        int profileEnabledValue = model.isProfileEnabled()?1:0;
        values.put("`profileEnabled`", profileEnabledValue);
        // The enum's name() is stored rather than its ordinal, so reordering Operation constants
        // leaves stored rows readable but renaming one does not.
        String homeOpName = model.getHomeOp() != null?model.getHomeOp().name():null;
        values.put("`homeOp`", homeOpName);
        String awayOpName = model.getAwayOp() != null?model.getAwayOp().name():null;
        values.put("`awayOp`", awayOpName);
        int outlet1EnabledValue = model.isOutlet1Enabled()?1:0;
        values.put("`outlet1Enabled`", outlet1EnabledValue);
        int outlet2EnabledValue = model.isOutlet2Enabled()?1:0;
        values.put("`outlet2Enabled`", outlet2EnabledValue);
        int outlet3EnabledValue = model.isOutlet3Enabled()?1:0;
        values.put("`outlet3Enabled`", outlet3EnabledValue);
        int outlet4EnabledValue = model.isOutlet4Enabled()?1:0;
        values.put("`outlet4Enabled`", outlet4EnabledValue);
        int allUsbEnabledValue = model.isAllUsbEnabled()?1:0;
        values.put("`allUsbEnabled`", allUsbEnabledValue);
        // The four outlet pairs and the all-USB pair repeat the homeOp pattern, each guarding
        // against a null enum before calling name().
        String outlet1HomeOpName = model.getOutlet1HomeOp() != null?model.getOutlet1HomeOp().name():null;
        values.put("`outlet1HomeOp`", outlet1HomeOpName);
        String outlet1AwayOpName = model.getOutlet1AwayOp() != null?model.getOutlet1AwayOp().name():null;
        values.put("`outlet1AwayOp`", outlet1AwayOpName);
        String outlet2HomeOpName = model.getOutlet2HomeOp() != null?model.getOutlet2HomeOp().name():null;
        values.put("`outlet2HomeOp`", outlet2HomeOpName);
        String outlet2AwayOpName = model.getOutlet2AwayOp() != null?model.getOutlet2AwayOp().name():null;
        values.put("`outlet2AwayOp`", outlet2AwayOpName);
        String outlet3HomeOpName = model.getOutlet3HomeOp() != null?model.getOutlet3HomeOp().name():null;
        values.put("`outlet3HomeOp`", outlet3HomeOpName);
        String outlet3AwayOpName = model.getOutlet3AwayOp() != null?model.getOutlet3AwayOp().name():null;
        values.put("`outlet3AwayOp`", outlet3AwayOpName);
        String outlet4HomeOpName = model.getOutlet4HomeOp() != null?model.getOutlet4HomeOp().name():null;
        values.put("`outlet4HomeOp`", outlet4HomeOpName);
        String outlet4AwayOpName = model.getOutlet4AwayOp() != null?model.getOutlet4AwayOp().name():null;
        values.put("`outlet4AwayOp`", outlet4AwayOpName);
        String allUsbHomeOpName = model.getAllUsbHomeOp() != null?model.getAllUsbHomeOp().name():null;
        values.put("`allUsbHomeOp`", allUsbHomeOpName);
        String allUsbAwayOpName = model.getAllUsbAwayOp() != null?model.getAllUsbAwayOp().name():null;
        values.put("`allUsbAwayOp`", allUsbAwayOpName);
        // AlarmLevel values are written the same way, as their constant names or null.
        String homeLevelName = model.getHomeLevel() != null?model.getHomeLevel().name():null;
        values.put("`homeLevel`", homeLevelName);
        String awayLevelName = model.getAwayLevel() != null?model.getAwayLevel().name():null;
        values.put("`awayLevel`", awayLevelName);
        String homeSoundLevelName = model.getHomeSoundLevel() != null?model.getHomeSoundLevel().name():null;
        values.put("`homeSoundLevel`", homeSoundLevelName);
        String awaySoundLevelName = model.getAwaySoundLevel() != null?model.getAwaySoundLevel().name():null;
        values.put("`awaySoundLevel`", awaySoundLevelName);
        // Account is the last column and is written as is, null included.
        String accountValue = model.getAccount();
        values.put("`account`", accountValue);
    }

    /**
     * Binds all 26 fields by position; index N plus start must be the Nth column of the INSERT
     * text, for example deviceId at 1 + start and account at 26 + start, so with start = 0 the
     * indices run from 1 to 26.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement stmt, HomeAwayProfile model, int start) {
        String deviceIdValue = model.getDeviceId();
        // Null values are bound with bindNull rather than skipped, so every placeholder gets a
        // value and a reused statement keeps nothing left over from an earlier row.
        if (deviceIdValue != null){
            stmt.bindString(1 + start, deviceIdValue);
        } else {
            stmt.bindNull(1 + start);
        }

        // Booleans are converted to 0 or 1 and widened to long for bindLong; they have no null
        // branch because the getters return primitives.
        int motionEnabledValue = model.isMotionEnabled()?1:0;
        stmt.bindLong(2 + start, (long)motionEnabledValue);
        int soundEnabledValue = model.isSoundEnabled()?1:0;
        stmt.bindLong(3 + start, (long)soundEnabledValue);
        int profileEnabledValue = model.isProfileEnabled()?1:0;
        stmt.bindLong(4 + start, (long)profileEnabledValue);
        // The enum is reduced to its name first, and that name is what the null check below looks
        // at.
        String homeOpName = model.getHomeOp() != null?model.getHomeOp().name():null;
        if (homeOpName != null){
            stmt.bindString(5 + start, homeOpName);
        } else {
            stmt.bindNull(5 + start);
        }

        String awayOpName = model.getAwayOp() != null?model.getAwayOp().name():null;
        if (awayOpName != null){
            stmt.bindString(6 + start, awayOpName);
        } else {
            stmt.bindNull(6 + start);
        }

        // Positions 7 through 11 hold the four outlet flags and the all-USB flag, in that order.
        int outlet1EnabledValue = model.isOutlet1Enabled()?1:0;
        stmt.bindLong(7 + start, (long)outlet1EnabledValue);
        int outlet2EnabledValue = model.isOutlet2Enabled()?1:0;
        stmt.bindLong(8 + start, (long)outlet2EnabledValue);
        int outlet3EnabledValue = model.isOutlet3Enabled()?1:0;
        stmt.bindLong(9 + start, (long)outlet3EnabledValue);
        int outlet4EnabledValue = model.isOutlet4Enabled()?1:0;
        stmt.bindLong(10 + start, (long)outlet4EnabledValue);
        int allUsbEnabledValue = model.isAllUsbEnabled()?1:0;
        stmt.bindLong(11 + start, (long)allUsbEnabledValue);
        // Positions 12 to 21 alternate home and away for outlets 1 to 4 and then all USB, so
        // outlet1HomeOp is 12 and allUsbAwayOp is 21.
        String outlet1HomeOpName = model.getOutlet1HomeOp() != null?model.getOutlet1HomeOp().name():null;
        if (outlet1HomeOpName != null){
            stmt.bindString(12 + start, outlet1HomeOpName);
        } else {
            stmt.bindNull(12 + start);
        }

        String outlet1AwayOpName = model.getOutlet1AwayOp() != null?model.getOutlet1AwayOp().name():null;
        if (outlet1AwayOpName != null){
            stmt.bindString(13 + start, outlet1AwayOpName);
        } else {
            stmt.bindNull(13 + start);
        }

        String outlet2HomeOpName = model.getOutlet2HomeOp() != null?model.getOutlet2HomeOp().name():null;
        if (outlet2HomeOpName != null){
            stmt.bindString(14 + start, outlet2HomeOpName);
        } else {
            stmt.bindNull(14 + start);
        }

        String outlet2AwayOpName = model.getOutlet2AwayOp() != null?model.getOutlet2AwayOp().name():null;
        if (outlet2AwayOpName != null){
            stmt.bindString(15 + start, outlet2AwayOpName);
        } else {
            stmt.bindNull(15 + start);
        }

        String outlet3HomeOpName = model.getOutlet3HomeOp() != null?model.getOutlet3HomeOp().name():null;
        if (outlet3HomeOpName != null){
            stmt.bindString(16 + start, outlet3HomeOpName);
        } else {
            stmt.bindNull(16 + start);
        }

        String outlet3AwayOpName = model.getOutlet3AwayOp() != null?model.getOutlet3AwayOp().name():null;
        if (outlet3AwayOpName != null){
            stmt.bindString(17 + start, outlet3AwayOpName);
        } else {
            stmt.bindNull(17 + start);
        }

        String outlet4HomeOpName = model.getOutlet4HomeOp() != null?model.getOutlet4HomeOp().name():null;
        if (outlet4HomeOpName != null){
            stmt.bindString(18 + start, outlet4HomeOpName);
        } else {
            stmt.bindNull(18 + start);
        }

        String outlet4AwayOpName = model.getOutlet4AwayOp() != null?model.getOutlet4AwayOp().name():null;
        if (outlet4AwayOpName != null){
            stmt.bindString(19 + start, outlet4AwayOpName);
        } else {
            stmt.bindNull(19 + start);
        }

        String allUsbHomeOpName = model.getAllUsbHomeOp() != null?model.getAllUsbHomeOp().name():null;
        if (allUsbHomeOpName != null){
            stmt.bindString(20 + start, allUsbHomeOpName);
        } else {
            stmt.bindNull(20 + start);
        }

        String allUsbAwayOpName = model.getAllUsbAwayOp() != null?model.getAllUsbAwayOp().name():null;
        if (allUsbAwayOpName != null){
            stmt.bindString(21 + start, allUsbAwayOpName);
        } else {
            stmt.bindNull(21 + start);
        }

        // Positions 22 to 25 hold homeLevel, awayLevel, homeSoundLevel and awaySoundLevel, bound
        // by name like the operations.
        String homeLevelName = model.getHomeLevel() != null?model.getHomeLevel().name():null;
        if (homeLevelName != null){
            stmt.bindString(22 + start, homeLevelName);
        } else {
            stmt.bindNull(22 + start);
        }

        String awayLevelName = model.getAwayLevel() != null?model.getAwayLevel().name():null;
        if (awayLevelName != null){
            stmt.bindString(23 + start, awayLevelName);
        } else {
            stmt.bindNull(23 + start);
        }

        String homeSoundLevelName = model.getHomeSoundLevel() != null?model.getHomeSoundLevel().name():null;
        if (homeSoundLevelName != null){
            stmt.bindString(24 + start, homeSoundLevelName);
        } else {
            stmt.bindNull(24 + start);
        }

        String awaySoundLevelName = model.getAwaySoundLevel() != null?model.getAwaySoundLevel().name():null;
        if (awaySoundLevelName != null){
            stmt.bindString(25 + start, awaySoundLevelName);
        } else {
            stmt.bindNull(25 + start);
        }

        // Account takes the final placeholder, 26 + start, matching the last column in the INSERT
        // text.
        String accountValue = model.getAccount();
        if (accountValue != null){
            stmt.bindString(26 + start, accountValue);
        } else {
            stmt.bindNull(26 + start);
        }

    }

    /**
     * Uses an offset of 0, so the statement gets exactly the same layout as the insert statement,
     * with indices 1 to 26.
     */
    @Override
    public final void bindToStatement(DatabaseStatement stmt, HomeAwayProfile model) {
        bindToInsertStatement(stmt, model, 0);
    }

    /**
     * Every field on the model is assigned on every call, so a reused model is fully overwritten;
     * a column missing from the cursor or holding SQL NULL yields null for objects and false for
     * booleans.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, HomeAwayProfile model) {
        // Lookup uses the unquoted name, and -1 means the cursor does not carry this column, as
        // with a query that selects only some columns.
        int deviceIdIndex = cursor.getColumnIndex("deviceId");
        if(deviceIdIndex != -1 && !cursor.isNull(deviceIdIndex)){
            model.setDeviceId(cursor.getString(deviceIdIndex));
        } else {
            model.setDeviceId(null);
        }

        // Any stored value other than 1 reads as false, so 1 gives true while 0 or 2 give false.
        int motionEnabledIndex = cursor.getColumnIndex("motionEnabled");
        if(motionEnabledIndex != -1 && !cursor.isNull(motionEnabledIndex)){
            model.setMotionEnabled(cursor.getInt(motionEnabledIndex) == 1);
        } else {
            model.setMotionEnabled(false);
        }

        int soundEnabledIndex = cursor.getColumnIndex("soundEnabled");
        if(soundEnabledIndex != -1 && !cursor.isNull(soundEnabledIndex)){
            model.setSoundEnabled(cursor.getInt(soundEnabledIndex) == 1);
        } else {
            model.setSoundEnabled(false);
        }

        int profileEnabledIndex = cursor.getColumnIndex("profileEnabled");
        if(profileEnabledIndex != -1 && !cursor.isNull(profileEnabledIndex)){
            model.setProfileEnabled(cursor.getInt(profileEnabledIndex) == 1);
        } else {
            model.setProfileEnabled(false);
        }

        // valueOf throws IllegalArgumentException for text that is not an Operation constant name;
        // the catch turns that into null so one bad row does not stop the load.
        int homeOpIndex = cursor.getColumnIndex("homeOp");
        if(homeOpIndex != -1 && !cursor.isNull(homeOpIndex)){
            try{
                model.setHomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(homeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setHomeOp(null);
            }
        } else {
            model.setHomeOp(null);
        }

        int awayOpIndex = cursor.getColumnIndex("awayOp");
        if(awayOpIndex != -1 && !cursor.isNull(awayOpIndex)){
            try{
                model.setAwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(awayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setAwayOp(null);
            }
        } else {
            model.setAwayOp(null);
        }

        int outlet1EnabledIndex = cursor.getColumnIndex("outlet1Enabled");
        if(outlet1EnabledIndex != -1 && !cursor.isNull(outlet1EnabledIndex)){
            model.setOutlet1Enabled(cursor.getInt(outlet1EnabledIndex) == 1);
        } else {
            model.setOutlet1Enabled(false);
        }

        int outlet2EnabledIndex = cursor.getColumnIndex("outlet2Enabled");
        if(outlet2EnabledIndex != -1 && !cursor.isNull(outlet2EnabledIndex)){
            model.setOutlet2Enabled(cursor.getInt(outlet2EnabledIndex) == 1);
        } else {
            model.setOutlet2Enabled(false);
        }

        int outlet3EnabledIndex = cursor.getColumnIndex("outlet3Enabled");
        if(outlet3EnabledIndex != -1 && !cursor.isNull(outlet3EnabledIndex)){
            model.setOutlet3Enabled(cursor.getInt(outlet3EnabledIndex) == 1);
        } else {
            model.setOutlet3Enabled(false);
        }

        int outlet4EnabledIndex = cursor.getColumnIndex("outlet4Enabled");
        if(outlet4EnabledIndex != -1 && !cursor.isNull(outlet4EnabledIndex)){
            model.setOutlet4Enabled(cursor.getInt(outlet4EnabledIndex) == 1);
        } else {
            model.setOutlet4Enabled(false);
        }

        int allUsbEnabledIndex = cursor.getColumnIndex("allUsbEnabled");
        if(allUsbEnabledIndex != -1 && !cursor.isNull(allUsbEnabledIndex)){
            model.setAllUsbEnabled(cursor.getInt(allUsbEnabledIndex) == 1);
        } else {
            model.setAllUsbEnabled(false);
        }

        // The outlet and all-USB operation columns are read with the same guard and the same
        // fallback to null as homeOp.
        int outlet1HomeOpIndex = cursor.getColumnIndex("outlet1HomeOp");
        if(outlet1HomeOpIndex != -1 && !cursor.isNull(outlet1HomeOpIndex)){
            try{
                model.setOutlet1HomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet1HomeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet1HomeOp(null);
            }
        } else {
            model.setOutlet1HomeOp(null);
        }

        int outlet1AwayOpIndex = cursor.getColumnIndex("outlet1AwayOp");
        if(outlet1AwayOpIndex != -1 && !cursor.isNull(outlet1AwayOpIndex)){
            try{
                model.setOutlet1AwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet1AwayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet1AwayOp(null);
            }
        } else {
            model.setOutlet1AwayOp(null);
        }

        int outlet2HomeOpIndex = cursor.getColumnIndex("outlet2HomeOp");
        if(outlet2HomeOpIndex != -1 && !cursor.isNull(outlet2HomeOpIndex)){
            try{
                model.setOutlet2HomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet2HomeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet2HomeOp(null);
            }
        } else {
            model.setOutlet2HomeOp(null);
        }

        int outlet2AwayOpIndex = cursor.getColumnIndex("outlet2AwayOp");
        if(outlet2AwayOpIndex != -1 && !cursor.isNull(outlet2AwayOpIndex)){
            try{
                model.setOutlet2AwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet2AwayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet2AwayOp(null);
            }
        } else {
            model.setOutlet2AwayOp(null);
        }

        int outlet3HomeOpIndex = cursor.getColumnIndex("outlet3HomeOp");
        if(outlet3HomeOpIndex != -1 && !cursor.isNull(outlet3HomeOpIndex)){
            try{
                model.setOutlet3HomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet3HomeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet3HomeOp(null);
            }
        } else {
            model.setOutlet3HomeOp(null);
        }

        int outlet3AwayOpIndex = cursor.getColumnIndex("outlet3AwayOp");
        if(outlet3AwayOpIndex != -1 && !cursor.isNull(outlet3AwayOpIndex)){
            try{
                model.setOutlet3AwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet3AwayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet3AwayOp(null);
            }
        } else {
            model.setOutlet3AwayOp(null);
        }

        int outlet4HomeOpIndex = cursor.getColumnIndex("outlet4HomeOp");
        if(outlet4HomeOpIndex != -1 && !cursor.isNull(outlet4HomeOpIndex)){
            try{
                model.setOutlet4HomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet4HomeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet4HomeOp(null);
            }
        } else {
            model.setOutlet4HomeOp(null);
        }

        int outlet4AwayOpIndex = cursor.getColumnIndex("outlet4AwayOp");
        if(outlet4AwayOpIndex != -1 && !cursor.isNull(outlet4AwayOpIndex)){
            try{
                model.setOutlet4AwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(outlet4AwayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setOutlet4AwayOp(null);
            }
        } else {
            model.setOutlet4AwayOp(null);
        }

        int allUsbHomeOpIndex = cursor.getColumnIndex("allUsbHomeOp");
        if(allUsbHomeOpIndex != -1 && !cursor.isNull(allUsbHomeOpIndex)){
            try{
                model.setAllUsbHomeOp(HomeAwayProfile.Operation.valueOf(cursor.getString(allUsbHomeOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setAllUsbHomeOp(null);
            }
        } else {
            model.setAllUsbHomeOp(null);
        }

        int allUsbAwayOpIndex = cursor.getColumnIndex("allUsbAwayOp");
        if(allUsbAwayOpIndex != -1 && !cursor.isNull(allUsbAwayOpIndex)){
            try{
                model.setAllUsbAwayOp(HomeAwayProfile.Operation.valueOf(cursor.getString(allUsbAwayOpIndex)));
            } catch (IllegalArgumentException iae) {
                model.setAllUsbAwayOp(null);
            }
        } else {
            model.setAllUsbAwayOp(null);
        }

        // Level columns go through AlarmLevel.valueOf; text that matches no constant, such as a
        // name that has since been removed, becomes null.
        int homeLevelIndex = cursor.getColumnIndex("homeLevel");
        if(homeLevelIndex != -1 && !cursor.isNull(homeLevelIndex)){
            try{
                model.setHomeLevel(AlarmLevel.valueOf(cursor.getString(homeLevelIndex)));
            } catch (IllegalArgumentException iae) {
                model.setHomeLevel(null);
            }
        } else {
            model.setHomeLevel(null);
        }

        int awayLevelIndex = cursor.getColumnIndex("awayLevel");
        if(awayLevelIndex != -1 && !cursor.isNull(awayLevelIndex)){
            try{
                model.setAwayLevel(AlarmLevel.valueOf(cursor.getString(awayLevelIndex)));
            } catch (IllegalArgumentException iae) {
                model.setAwayLevel(null);
            }
        } else {
            model.setAwayLevel(null);
        }

        int homeSoundLevelIndex = cursor.getColumnIndex("homeSoundLevel");
        if(homeSoundLevelIndex != -1 && !cursor.isNull(homeSoundLevelIndex)){
            try{
                model.setHomeSoundLevel(AlarmLevel.valueOf(cursor.getString(homeSoundLevelIndex)));
            } catch (IllegalArgumentException iae) {
                model.setHomeSoundLevel(null);
            }
        } else {
            model.setHomeSoundLevel(null);
        }

        // The last level column; like the others, a missing column, SQL NULL and unknown text all
        // end as null.
        int awaySoundLevelIndex = cursor.getColumnIndex("awaySoundLevel");
        if(awaySoundLevelIndex != -1 && !cursor.isNull(awaySoundLevelIndex)){
            try{
                model.setAwaySoundLevel(AlarmLevel.valueOf(cursor.getString(awaySoundLevelIndex)));
            } catch (IllegalArgumentException iae) {
                model.setAwaySoundLevel(null);
            }
        } else {
            model.setAwaySoundLevel(null);
        }

        // Read as plain text with no conversion, null when absent.
        int accountIndex = cursor.getColumnIndex("account");
        if(accountIndex != -1 && !cursor.isNull(accountIndex)){
            model.setAccount(cursor.getString(accountIndex));
        } else {
            model.setAccount(null);
        }

    }

    /**
     * Counts the rows whose deviceId equals the model's deviceId and reports whether that count
     * query finds data; no other field is compared.
     */
    @Override
    public final boolean exists(HomeAwayProfile model, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf()
                .from(HomeAwayProfile.class)
                .where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HomeAwayProfile model) {
        // The key consists of deviceId alone, which matches the single-column PRIMARY KEY in
        // getCreationQuery.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(deviceId.eq(model.getDeviceId()));
        return clause;
    }

    /**
     * Has 26 placeholders, one per column, in the same order as ALL_COLUMN_PROPERTIES and the bind
     * indices in bindToInsertStatement.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HomeAwayProfile`(`deviceId`,`motionEnabled`,`soundEnabled`,`profileEnabled`,`homeOp`,`awayOp`,`outlet1Enabled`,`outlet2Enabled`,`outlet3Enabled`,`outlet4Enabled`,`allUsbEnabled`,`outlet1HomeOp`,`outlet1AwayOp`,`outlet2HomeOp`,`outlet2AwayOp`,`outlet3HomeOp`,`outlet3AwayOp`,`outlet4HomeOp`,`outlet4AwayOp`,`allUsbHomeOp`,`allUsbAwayOp`,`homeLevel`,`awayLevel`,`homeSoundLevel`,`awaySoundLevel`,`account`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table is already there, so a change to the column
     * list here does not alter an existing table by itself; booleans are INTEGER and all strings
     * and enum names are TEXT.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `HomeAwayProfile`(`deviceId` TEXT,`motionEnabled` INTEGER,`soundEnabled` INTEGER,`profileEnabled` INTEGER,`homeOp` TEXT,`awayOp` TEXT,`outlet1Enabled` INTEGER,`outlet2Enabled` INTEGER,`outlet3Enabled` INTEGER,`outlet4Enabled` INTEGER,`allUsbEnabled` INTEGER,`outlet1HomeOp` TEXT,`outlet1AwayOp` TEXT,`outlet2HomeOp` TEXT,`outlet2AwayOp` TEXT,`outlet3HomeOp` TEXT,`outlet3AwayOp` TEXT,`outlet4HomeOp` TEXT,`outlet4AwayOp` TEXT,`allUsbHomeOp` TEXT,`allUsbAwayOp` TEXT,`homeLevel` TEXT,`awayLevel` TEXT,`homeSoundLevel` TEXT,`awaySoundLevel` TEXT,`account` TEXT, PRIMARY KEY(`deviceId`));";
    }

    /**
     * Uses the no-argument constructor, so the model class must keep one.
     */
    @Override
    public final HomeAwayProfile newInstance() {
        return new HomeAwayProfile();
    }

    /**
     * Returned with backticks, the same quoted form the INSERT and CREATE texts use.
     */
    @Override
    public final String getTableName() {
        return "`HomeAwayProfile`";
    }
}
