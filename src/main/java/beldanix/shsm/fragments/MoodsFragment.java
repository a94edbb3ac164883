/*
 * Shows a lamp's moods and scenes and keeps the header and color circle in step with the device.
 * onCreateView injects the two APIs, binds the views, reads the device from the arguments, builds
 * both lists (dropping MAX_BRIGHT for LED strips) and registers a DpListener for the device's
 * data-point updates. A tap on a list item calls switchMood or switchScene with byClick true,
 * which updates the selection and sends the command. Incoming updates call the same methods with
 * byClick false, so only the screen changes. The last chosen mood is saved in shared preferences
 * and replayed 500 ms after the device reports colour mode.
 */
package beldanix.shsm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IDevListener;

import beldanix.shsm.CircleView;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.MoodsAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.commands.moods.Mood;
import beldanix.shsm.api.commands.moods.Scene;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Switchable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class MoodsFragment extends TuyaTabFragment {
    private static final String TAG = MoodsFragment.class.getSimpleName();

    @BindView(R.id.mood_selected_icon)
    ImageView selectedMoodIcon;

    @BindView(R.id.mood_selected_title)
    TextView selectedMoodTitle;

    @BindView(R.id.mood_selected_header)
    TextView selectedHeader;

    @BindView(R.id.moods)
    RecyclerView moodsRecyclerView;

    @BindView(R.id.scenes)
    RecyclerView scenesRecyclerView;

    @BindView(R.id.scenes_panel)
    View scenesPane;

    @BindView(R.id.moods_pane_title)
    View moodsPaneTitle;

    @BindView(R.id.current_color)
    CircleView currentColor;

    private MoodsAdapter moodsAdapter;
    private MoodsAdapter scenesAdapter;

    private static final String PREFS_CURRENT_MOOD = "PREFS_CURRENT_MOOD";

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @Inject
    AtiApi atiApi;

    /**
     * Holds a pending delayed mood restore. While it is non-null no new restore is scheduled, and
     * it is set back to null only when a scene mode arrives.
     */
    private Runnable switchMoodRunnable = null;
    /**
     * A Handler created without arguments uses the looper of the thread that builds the fragment,
     * so the delayed restore runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * One listener per fragment, reused across view recreations: onCreateView registers it and
     * onDestroyView unregisters it.
     */
    private DpListener dpListener = new DpListener();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_lamp_moods, container, false);
        ButterKnife.bind(this, view);
        moodsButton.setSelected(true);

        // The argument must be present and the device must be a Lamp, because the casts below and
        // in DpListener assume it.
        device = (Device) getArguments().getSerializable("ARGS_DEVICE");
        // Both lists are copied into ArrayLists because lists from Arrays.asList cannot shrink,
        // and the iterator below removes from this one.
        final List<Mood> moods = new ArrayList<>(Arrays.asList(Mood.values()));
        final List<Scene> scenes = new ArrayList<>(Arrays.asList(Scene.values()));

        // The adapter and the click handler share this same list, so positions stay aligned after
        // removal: with MAX_BRIGHT gone, every later mood moves up one position.
        if (((Lamp) device).isLedStrip()) {
            for (Iterator<Mood> iter = moods.iterator(); iter.hasNext(); ) {
                Mood mood = iter.next();
                if (mood == Mood.MAX_BRIGHT) {
                    iter.remove();
                }
            }
        }

        moodsAdapter = new MoodsAdapter(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An offline device only gets a toast; the selection and the device stay
                // unchanged.
                if (MoodsFragment.this.device.isOnline()) {
                    switchMood(moods.get(position), true);
                } else {
                    showToast(R.string.device_offline);
                }
            }
        }, moods);

        moodsRecyclerView.setAdapter(moodsAdapter);
        // With nested scrolling off, this list moves with its enclosing scroll container instead
        // of scrolling on its own.
        moodsRecyclerView.setNestedScrollingEnabled(false);

        scenesAdapter = new MoodsAdapter(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (MoodsFragment.this.device.isOnline()) {
                    switchScene(scenes.get(position), true);
                } else {
                    showToast(R.string.device_offline);
                }
            }
        }, scenes);
        scenesRecyclerView.setAdapter(scenesAdapter);

        initToolbar();

        // The listener is registered before the two queries. Their own callbacks are empty, so the
        // screen changes only when values arrive through onDpUpdate.
        dpListener.registerListeners();
        getCurrentMode();
        getCurrentColor();
        return view;
    }

    /**
     * Requests data point "2", the mode key that onDpUpdate reads, for Tuya devices only; for
     * other devices nothing is sent.
     */
    private void getCurrentMode() {
        if (device.isTuyaDevice()) {
            tuyaSDKApi.getDp(
                    device,
                    "2",
                    new IControlCallback() {
                        @Override
                        public void onError(String s, String s1) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        } else {
            device.isAti();
        }
    }

    /**
     * Requests data point "5", which onDpUpdate turns into the circle color through
     * getAndApplyColorFromDp; other devices are not queried.
     */
    private void getCurrentColor() {
        if (device.isTuyaDevice()) {
            tuyaSDKApi.getDp(
                    device,
                    "5",
                    new IControlCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(String s, String s1) {
                        }
                    });
        } else {
            device.isAti();
        }
    }

    /**
     * Ignores null. The mood is saved before the UI update, including for non-click calls.
     * Selecting a mood clears any scene selection and redraws both lists. Only byClick sends the
     * command: Tuya devices get the Mood object, and other devices go through the ATI API by
     * device id.
     */
    private void switchMood(Mood mood, boolean byClick) {
        if (mood != null) {
            saveLatestMood(mood);
            try {
                selectedMoodIcon.setImageResource(mood.getImageId());
                selectedMoodTitle.setText(getString(mood.getTitleId()));
                selectedMoodTitle.setVisibility(View.VISIBLE);
                moodsAdapter.setSelectedItem(mood);
                scenesAdapter.clearSelection();
                moodsRecyclerView.getAdapter().notifyDataSetChanged();
                scenesRecyclerView.getAdapter().notifyDataSetChanged();
                if (byClick) {
                    if (device.isTuyaDevice()) {
                        tuyaSDKApi.applyMood(device, mood);
                    } else {
                        atiApi.applyMood(device.getDeviceId(), mood);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors switchMood, with two differences: scenes are never saved, and only Tuya devices
     * receive the command, so a scene tap on any other device changes only the screen.
     */
    private void switchScene(Scene scene, boolean byClick) {
        if (scene != null) {
            try {
                selectedMoodIcon.setImageResource(scene.getImageId());
                selectedMoodTitle.setText(getString(scene.getTitleId()));
                selectedMoodTitle.setVisibility(View.VISIBLE);
                scenesAdapter.setSelectedItem(scene);
                moodsAdapter.clearSelection();
                moodsRecyclerView.getAdapter().notifyDataSetChanged();
                scenesRecyclerView.getAdapter().notifyDataSetChanged();
                if (device.isTuyaDevice() && byClick) {
                    tuyaSDKApi.applyScene(device, scene);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the fragment is detached. The stored text is mood.toString(), which
     * loadLastMood passes to Mood.valueOf, so the two must match. commit writes synchronously.
     */
    private void saveLatestMood(Mood mood) {
        Activity activity = getActivity();
        if (activity != null) {
            SharedPreferences sp = activity.getSharedPreferences(PREFS_CURRENT_MOOD, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(PREFS_CURRENT_MOOD, mood.toString());
            editor.commit();
        }
    }

    /**
     * Returns null when nothing has been saved yet; switchMood ignores null, so the delayed
     * restore then does nothing.
     */
    private Mood loadLastMood() {
        SharedPreferences sp = getActivity().getSharedPreferences(PREFS_CURRENT_MOOD, Context.MODE_PRIVATE);
        if (sp.contains(PREFS_CURRENT_MOOD)) {
            return Mood.valueOf(sp.getString(PREFS_CURRENT_MOOD, ""));
        }
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_lamp_moods;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom toolbar is hidden while this screen is active; onPause shows it again.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        if (device.isPlug()) {
            getActivity().findViewById(R.id.tabbar_container).setVisibility(View.GONE);
        }
        enableToolbarButtons();
    }

    @Override
    public void onDestroyView() {
        // The handles are registered again in onCreateView when the view is recreated.
        dpListener.unregisterListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending restore so switchMood does not run after the fragment is destroyed.
        if (switchMoodRunnable != null) {
            handler.removeCallbacks(switchMoodRunnable);
        }

        // If onDestroyView already unregistered, the device list is empty and this call does
        // nothing.
        dpListener.unregisterListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
    }


    /**
     * Each registration creates its own TuyaDevice and keeps it in tuyaDevices, so
     * unregisterListeners can destroy every one and then empty the list.
     */
    public class DpListener implements IDevListener {
        List<TuyaDevice> tuyaDevices = new LinkedList<>();

        private void registerListeners() {
            TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
            tuyaDevice.registerDevListener(this);
            tuyaDevices.add(tuyaDevice);
        }

        private void unregisterListeners() {
            for (TuyaDevice tuyaDevice : tuyaDevices) {
                tuyaDevice.onDestroy();
            }
            tuyaDevices.clear();
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            Log.d(TAG, dpStr);
            // Updates for any other device id are dropped.
            if (!devId.equals(device.getDeviceId())) {
                return;
            }

            // The payload is a JSON object keyed by data-point id: "2" is the mode, "1" the on/off
            // state, and "5" or "6" a color string.
            JSONObject obj = JSONObject.parseObject(dpStr);
            if (obj.containsKey("2")) {
                String mode = (String) obj.get("2");
                // For a scene mode the color circle is hidden, and any pending restore is
                // cancelled and cleared so the next "colour" update can schedule a new one. The
                // scene is found by its mode string; if none matches, the screen is left as it is.
                if (mode.startsWith("scene_")) {
                    currentColor.setVisibility(View.GONE);
                    if (switchMoodRunnable != null) {
                        handler.removeCallbacks(switchMoodRunnable);
                        switchMoodRunnable = null;
                    }
                    for (Scene scene : Scene.values()) {
                        if (scene.getMode().equals(mode)) {
                            switchScene(scene, false);
                            break;
                        }
                    }
                } else if (mode.equals("colour")) {
                    // switchMoodRunnable is cleared when a scene mode arrives, so only the first
                    // "colour" update after a scene schedules a restore. It runs 500 ms later with
                    // the mood loaded when that update arrived.
                    if (switchMoodRunnable == null) {
                        final Mood mood = loadLastMood();
                        switchMoodRunnable = () -> switchMood(mood, false);
                        handler.postDelayed(switchMoodRunnable, 500);
                    }
                }
            }
            // "2" is checked on its own, but "1", "5" and "6" form an else-if chain. For example,
            // a payload with both "1" and "5" updates the switch state but ignores the color in
            // that update.
            if (obj.containsKey("1")) {
                Boolean newSwitchStatus = (Boolean) obj.get("1");
                if (device != null) {
                    // reset lamp image to default
                    selectedMoodIcon.setImageResource(R.drawable.lamp_color_placeholder);

                    // show  color circle
                    currentColor.setVisibility(View.VISIBLE);

                    ((Switchable) device).setTurnedOn(newSwitchStatus);

                    // if lamp was turned off, leave the screen for LED strips or grey out the color circle
                    if (!newSwitchStatus) {
                        if (((Lamp) device).isLedStrip()) {
                            // Turning an LED strip off closes this screen by popping the back
                            // stack; other lamps stay and show a grey circle.
                            getFragmentManager().popBackStack();
                        } else {
                            currentColor.setCircleColor(Color.GRAY);
                        }
                    } else {
                        // When the lamp turns on, color and mode are requested again so the screen
                        // catches up.
                        getCurrentColor();
                        getCurrentMode();
                    }
                }
            } else if (obj.containsKey("5")) {
                getAndApplyColorFromDp(obj, "5");
            } else if (obj.containsKey("6")) {
                // reset lamp image to default
                selectedMoodIcon.setImageResource(R.drawable.lamp_color_placeholder);

                // show  color circle
                currentColor.setVisibility(View.VISIBLE);
                getAndApplyColorFromDp(obj, "6");
            }
        }

        /**
         * Reads the given key and casts it to String, so a non-string value there throws
         * ClassCastException.
         */
        private void getAndApplyColorFromDp(JSONObject obj, String colorDp) {
            String currentColorString = (String) obj.get(colorDp);
            Log.i(TAG, "Got new color for the lamp:" + currentColorString);
            if (currentColor != null && !currentColor.equals(currentColorString)) {
                applyColors(currentColorString);
            }
        }

        /**
         * The string must hold at least six hex digits: a value starting with "ff8800" becomes
         * "#ff8800". A shorter string makes substring throw, and non-hex text makes
         * Color.parseColor throw.
         */
        public void applyColors(final String colorString) {
            // only the first 6 chars of the dp string are used as the RGB code
            String rgbCode = "#" + colorString.substring(0, 6);
            Log.i(TAG, "RGB : " + rgbCode);
            int color = Color.parseColor(rgbCode);
            currentColor.setCircleColor(color);
        }

        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            device.setOnline(online);
            if (!device.isOnline()) {
                getActivity().onBackPressed();
                showToast(R.string.device_offline);
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    }
}
