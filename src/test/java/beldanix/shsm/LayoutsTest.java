/*
 * Checks the app's resources under Robolectric against a bare AppCompatActivity given the app
 * theme; a plain Application is configured, so the app's own application code does not run. One
 * test inflates every XML file found in src/main/res/layout into a detached FrameLayout parent.
 * The other pairs each generated _ViewBinding class in BINDINGS with its layout, runs the binding
 * constructor on an inflated view, and compares the ids recorded in its viewNNN fields. BINDINGS
 * is kept in step by hand when a class gains, loses or changes its bound layout.
 */
package beldanix.shsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout inflates, and every _ViewBinding finds each view it names, of the class it casts to, on the
 * layout that its class inflates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /** _ViewBinding (under beldanix.shsm) -> the layout that its class inflates. */
    private static final String[][] BINDINGS = {
            {"ColorPickerSeekBar", "view_color_seekbar"},
            {"adapters.CamerasGridAdapter$ViewHolder", "item_camera_preview"},
            {"adapters.DevicesGridAdapter$CameraViewHolder", "item_camera_preview"},
            {"adapters.DevicesGridAdapter$SmartDeviceViewHolder", "item_lamp_preview"},
            {"adapters.EventsListAdapter$HeaderViewHolder", "list_item_events_header"},
            {"adapters.EventsListAdapter$ItemViewHolder", "list_item_events"},
            {"adapters.SelectableDurationAdapter$ViewHolder", "item_settings_selectable"},
            {"adapters.SelectableWeekdaysAdapter$WeekdayViewHolder", "item_settings_selectable"},
            {"adapters.SmartDeviceTimerAdapter$TimerViewHolder", "item_timer"},
            {"adapters.TimerSwitchesAdapter$ViewHolder", "item_timer_switches"},
            {"dialogs.PickEmergencyContactDialog", "dialog_pick_contact"},
            {"fragments.AccountsFragment", "fragment_accounts"},
            {"fragments.AddDeviceCatalogFragment", "fragment_add_devices_catalog"},
            {"fragments.AddDeviceCategoriesFragment", "fragment_add_device_categories"},
            {"fragments.AddDeviceToAccountFragment", "fragment_add_device_to_account"},
            {"fragments.AddDeviceWelcomeFragment", "fragment_add_devices_welcome"},
            {"fragments.AlertsHistoryFragment", "fragment_alerts_history"},
            {"fragments.CameraLiveFragment", "fragment_camera_live"},
            {"fragments.CameraOptionsDialog", "dialog_camera_options"},
            {"fragments.CloudEventsListFragment", "fragment_events_for_device"},
            {"fragments.ColorsFragment", "fragment_lamp_colors"},
            {"fragments.ConfigureNetworkFragment", "fragment_configure_network"},
            {"fragments.ConfirmCodeFragment", "fragment_code_verification"},
            {"fragments.ConnectingScreenFragment", "fragment_connecting_screen"},
            {"fragments.CreateAccountFragment", "fragment_create_account"},
            {"fragments.DeviceListFragment", "fragment_device_list"},
            {"fragments.DevicesFragment", "fragment_room_devices"},
            {"fragments.EmergencyContactsFragment", "fragment_emergency_contacts"},
            {"fragments.LightsFragment", "fragment_lights"},
            {"fragments.LoginFragment", "fragment_login"},
            {"fragments.MoodsFragment", "fragment_lamp_moods"},
            {"fragments.RecoverPasswordFragment", "fragment_recover_password"},
            {"fragments.RoomSelectFragment", "fragment_select_room"},
            {"fragments.RoomsFragment", "fragment_rooms"},
            {"fragments.SDCardEventsListFragment", "fragment_events_for_device"},
            {"fragments.SensorFragment", "fragment_sensor_device"},
            {"fragments.SensorsEnterUIDFragment", "fragment_sensors_enter_uid"},
            {"fragments.ShareDeviceFragment", "fragment_share"},
            {"fragments.ShareDevicesFragment", "fragment_share_devices"},
            {"fragments.SmartDeviceDetailsFragment", "fragment_smart_device"},
            {"fragments.SocketsFragment", "fragment_powerstrip_sockets"},
            {"fragments.TimerEditFragment", "fragment_timer_edit"},
            {"fragments.TuyaDeviceOptionsDialog", "dialog_tuyadevice_options"},
            {"fragments.VideoPlaybackFragment", "fragment_camera_playback"},
            {"fragments.WelcomeFragment", "fragment_welcome"},
            {"fragments.WhiteFragment", "fragment_lamp_white"},
            {"fragments.settings.ChangeWifiSettingsFragment", "fragment_change_wifi_settings"},
            {"fragments.settings.DisruptionSettingsFragment", "fragment_disruption_settings"},
            {"fragments.settings.StreamingSettings", "fragment_streaming_settings"},
            {"fragments.settings.TemperatureSafeRangeFragment", "fragment_temperature_range"},
            {"timeline.TimeLineFragment", "fragment_timeline"},
    };

    /**
     * The activity is recreated before each test and serves only as the themed context for
     * inflation.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before create, so the attributes that the layouts take from the theme
        // resolve against AppTheme during inflation.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.create().get();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> inflated = new ArrayList<>();
        // The app's own layouts; R.layout also holds the support libraries' ones.
        for (String file : new File("src/main/res/layout").list()) {
            // replace strips the extension, so fragment_login.xml becomes fragment_login, the
            // R.layout field holding its id. A file with no such field throws
            // NoSuchFieldException.
            String name = file.replace(".xml", "");
            View view = inflate(R.layout.class.getField(name).getInt(null));
            assertNotNull(name, view);
            inflated.add(name);
        }
        // The floor of more than 60 layouts catches a near-empty listing, for example from the
        // wrong working directory, which the loop alone would pass. A missing directory already
        // fails earlier, because list() returns null.
        assertTrue(inflated.toString(), inflated.size() > 60);
    }

    @Test
    public void everyViewBindingInTheBuildBindsItsLayout() throws Exception {
        // Unsafe is reached by reflection to allocate each target without running any constructor,
        // so fragments, adapters and holders need neither arguments nor a context, and their own
        // constructors and field initialisers never run.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        for (String[] binding : BINDINGS) {
            String layout = binding[1];
            // fragments.LoginFragment becomes beldanix.shsm.fragments.LoginFragment_ViewBinding;
            // nested holders keep their $ form.
            Class<?> bindingClass = Class.forName("beldanix.shsm." + binding[0] + "_ViewBinding");
            View view = inflate(R.layout.class.getField(layout).getInt(null));
            Constructor<?> constructor = null;
            // This picks a constructor taking (target, View). If several match, the last one in
            // getConstructors' order wins; if none matches, constructor stays null and the next
            // use throws NullPointerException.
            for (Constructor<?> c : bindingClass.getConstructors()) {
                if (c.getParameterTypes().length == 2 && c.getParameterTypes()[1] == View.class) constructor = c;
            }
            // The first parameter's type is the bound class, so the allocated object has exactly
            // the type the constructor expects.
            Object target = unsafe.getClass().getMethod("allocateInstance", Class.class)
                    .invoke(unsafe, constructor.getParameterTypes()[0]);
            // Throws IllegalStateException naming the view when an id is missing or of another class.
            Object unbinder = constructor.newInstance(target, view);
            // Each viewNNN field holds the view whose id is NNN: the numbers in the code stand.
            for (Class<?> c = bindingClass; c != Object.class; c = c.getSuperclass()) {
                // getDeclaredFields sees one class only, so the loop climbs the superclass chain
                // to cover a binding that extends another binding.
                for (Field field : c.getDeclaredFields()) {
                    // Only fields named view followed by decimal digits are checked, so a field
                    // named view1234 must hold a view whose getId() is 1234.
                    if (!field.getName().matches("view\\d+")) continue;
                    field.setAccessible(true);
                    // The digits are parsed as a long and narrowed, so a digit string beyond int
                    // range wraps instead of throwing NumberFormatException.
                    int id = (int) Long.parseLong(field.getName().substring(4));
                    // The message names the binding and the field. A null field fails here with a
                    // NullPointerException instead of an assertion.
                    assertEquals(binding[0] + "." + field.getName(), id, ((View) field.get(unbinder)).getId());
                }
            }
        }
    }

    private View inflate(int layout) {
        // With attachToRoot false, the root element's layout_* attributes are applied against the
        // parent without adding the view, and a fresh FrameLayout per call keeps the inflations
        // independent.
        return LayoutInflater.from(activity).inflate(layout, new FrameLayout(activity), false);
    }
}
