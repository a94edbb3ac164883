/*
 * Shows setup instructions for one device and lets the user choose a pairing mode, EZ or AP,
 * before continuing. The device arrives as a serialized argument. updateUI picks the instruction
 * texts and the mode-button look from the device's account type and the current mode. Texts are
 * looked up by string-resource name at run time, with "_alt" appended in AP mode. Continue
 * proceeds only when Wi-Fi is connected, and tells the hosting activity whether AP mode was
 * chosen.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.DeviceInfo;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

public class AddDeviceInstructionFragment extends Fragment{

    /**
     * Holds the hosting activity, cast in onCreateView, so the activity must implement
     * OnContinueListener.
     */
    private OnContinueListener onContinueListener;

    private TextView instructionHeader;
    private TextView instructionContent;

    private View modeSelectionPanel;

    private LinearLayout apModeButton;
    private TextView apModeButtonText;
    private LinearLayout ezModeButton;
    private TextView ezModeButtonText;

    /**
     * EZ is the default set in the constructor, and the chosen mode lasts only as long as this
     * instance.
     */
    enum Mode{
        EZ, AP
    }

    private Mode mode;

    public AddDeviceInstructionFragment() {
        super();
        mode = Mode.EZ;
    }

    /**
     * Read from the arguments in onCreateView; updateUI dereferences it, so the argument must be
     * present.
     */
    DeviceInfo deviceInfo;
    public static final String ARGS_DEV_INFO = "ARGS_DEV_INFO";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_instruction, container, false);
        deviceInfo = (DeviceInfo) getArguments().getSerializable(ARGS_DEV_INFO);

        onContinueListener = (OnContinueListener) getActivity();

        Button continueButton = view.findViewById(R.id.continue_button);
        // The listener gets this fragment and a flag that is true only in AP mode.
        continueButton.setOnClickListener(v -> {
            if(WifiUtil.isConnected(getActivity())){
                onContinueListener.onContinue(this, mode.equals(Mode.AP));
            } else {
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.need_wifi)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create();
                alert.show();
            }
        });

        instructionHeader = view.findViewById(R.id.header);
        instructionContent = view.findViewById(R.id.content);

        apModeButton = view.findViewById(R.id.ap_mode_button);
        apModeButtonText = view.findViewById(R.id.ap_mode_button_text);

        ezModeButton = view.findViewById(R.id.ez_mode_button);
        ezModeButtonText = view.findViewById(R.id.ez_mode_button_text);

        modeSelectionPanel = view.findViewById(R.id.mode);

        // Each mode button stores its mode and then redraws, so the texts and highlight match the
        // mode.
        apModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = Mode.AP;
                updateUI();
            }
        });

        ezModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = Mode.EZ;
                updateUI();
            }
        });

        // First draw uses the default EZ mode.
        updateUI();

        return view;
    }

    /**
     * Camera and sensor types hide the mode panel and always show the base texts. Smart and ATI
     * types follow the current mode. Any other account type leaves the texts and buttons as the
     * layout set them.
     */
    private void updateUI() {
        if(deviceInfo.getAccountType().equals(AccountType.VIVITAR_CAMERA) ||
                deviceInfo.getAccountType().equals(AccountType.VIVITAR_SENSORS)){
            modeSelectionPanel.setVisibility(View.GONE);
            if(deviceInfo.getInstrHeader() != null) {
                instructionHeader.setText(strings(deviceInfo.getInstrHeader()));
            }
            if(deviceInfo.getInstrContent() != null) {
                instructionContent.setText(strings(deviceInfo.getInstrContent()));
            }
        }else if(deviceInfo.getAccountType().equals(AccountType.VIVITAR_SMART) ||
                deviceInfo.getAccountType().equals(AccountType.VIVITAR_ATI)){
            // With the panel hidden, ATI devices cannot pick AP, so they stay in EZ.
            if(deviceInfo.getAccountType().equals(AccountType.VIVITAR_ATI)) {
                modeSelectionPanel.setVisibility(View.GONE);
            }
            if(mode.equals(Mode.EZ)){
                if(deviceInfo.getInstrHeader() != null) {
                    instructionHeader.setText(strings(deviceInfo.getInstrHeader()));
                }
                if(deviceInfo.getInstrContent() != null) {
                    instructionContent.setText(strings(deviceInfo.getInstrContent()));
                }

                // The selected button turns green with white text and the other turns white; the
                // AP button uses the _right drawables.
                ezModeButton.setBackgroundResource(R.drawable.solid_green);
                apModeButton.setBackgroundResource(R.drawable.solid_white_right);
                ezModeButtonText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                apModeButtonText.setTextColor(ContextCompat.getColor(getActivity(), R.color.sd_cloud_switch_text));
            } else if(mode.equals(Mode.AP)){
                if(deviceInfo.getInstrHeader() != null) {
                    // AP mode uses a resource with an "_alt" suffix, for example a header name "x"
                    // becomes "x_alt"; a missing resource gives an empty string.
                    instructionHeader.setText(strings(deviceInfo.getInstrHeader() + "_alt"));
                }
                if(deviceInfo.getInstrContent() != null) {
                    instructionContent.setText(strings(deviceInfo.getInstrContent() + "_alt"));
                }

                ezModeButton.setBackgroundResource(R.drawable.solid_white);
                apModeButton.setBackgroundResource(R.drawable.solid_green_right);
                ezModeButtonText.setTextColor(ContextCompat.getColor(getActivity(), R.color.sd_cloud_switch_text));
                apModeButtonText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
    }

    /**
     * Resolves a string resource by its name in this app's package.
     */
    public String strings(String id){
        return getResourceString(id, "string", getActivity().getPackageName());
    }

    public String getResourceString(String name, String group, String packageName) {
        try {
            // getIdentifier returns 0 when no resource matches, and getString(0) then throws
            // Resources.NotFoundException, which the catch turns into "".
            int id = getResources().getIdentifier(name, group, packageName);
            return getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onStart() {
        // Uses the same title as the catalog screen; the cast needs an AppCompatActivity that has
        // a support action bar.
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_select_devices));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
