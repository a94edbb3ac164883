/*
 * Welcome step of adding a device for an account type that is not yet online, offering to register
 * or sign in. onCreateView injects LoginBLL, binds the views, reads the account type and QR
 * settings from the arguments, and leaves at once if the account is already online. Both buttons
 * start LoginActivity for a result with the account type attached. A non-cancelled result then
 * goes to the host activity, either as a null device selection or, in the QR flow, as the stored
 * scan result.
 */
package beldanix.shsm.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.BuildConfig;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AddDevicesActivity;
import beldanix.shsm.activities.LoginActivity;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.util.UIutils;

import javax.inject.Inject;

public class AddDeviceWelcomeFragment extends Fragment {
    /**
     * Argument keys read in onCreateView; ARGS_ACCOUNT_TYPE also serves as the extra key on the
     * LoginActivity intent.
     */
    public static final String ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE";
    public static final String ARGS_QR_CODE = "ARGS_QR_CODE";
    public static final String ARGS_QR_CODE_FLOW = "ARGS_QR_CODE_FLOW";

    @Inject
    LoginBLL loginBLL;

    @BindView(R.id.register_button)
    Button register;

    @BindView(R.id.signin_button)
    Button signin;

    @BindView(R.id.account_name)
    TextView accountName;

    @BindView(R.id.account_icon)
    ImageView accountIcon;

    /**
     * Filled only from the arguments; with no arguments they stay false, null and null.
     */
    private boolean isQRCodeFlow;
    private String qrCode;
    private AccountType accountType;


    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_devices_welcome, container, false);
        // Binding must come after inflation and before any of the bound views below are touched.
        ButterKnife.bind(this, view);

        // The account type is needed below, since it is passed to isOnline and, outside the altec
        // flavor, dereferenced for its title and icon.
        if (getArguments() != null) {
            accountType = (AccountType) getArguments().getSerializable(ARGS_ACCOUNT_TYPE);
            // A missing flag means the ordinary, non-QR flow.
            isQRCodeFlow = getArguments().getBoolean(ARGS_QR_CODE_FLOW, false);
            qrCode = getArguments().getString(ARGS_QR_CODE);
        }

        // popBackStack is asynchronous, so the rest of the view is still built and returned even
        // when the account is already online.
        if (loginBLL.isOnline(accountType)) {
            getActivity().getSupportFragmentManager().popBackStack();
        }

        // The altec flavor hides the account name and icon
        if (BuildConfig.FLAVOR.equals("altec")) {
            accountName.setVisibility(View.GONE);
            accountIcon.setVisibility(View.GONE);
        } else {
            accountName.setText(accountType.getTitle(getActivity()));
            accountIcon.setImageResource(accountType.getIconResId());
        }

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons open LoginActivity with the same request code; only this one sets
                // the create-account action, which is what tells the two requests apart.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setAction("beldanix.shsm.ACTION_CREATE_ACCOUNT");
                intent.putExtra(ARGS_ACCOUNT_TYPE, accountType);
                // Calling the fragment's own startActivityForResult routes the result back to this
                // fragment's onActivityResult rather than only to the activity's.
                AddDeviceWelcomeFragment.this.startActivityForResult(intent, LOGIN_ACTIVITY_RESULT);
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra(ARGS_ACCOUNT_TYPE, accountType);
                AddDeviceWelcomeFragment.this.startActivityForResult(intent, LOGIN_ACTIVITY_RESULT);
            }
        });

        return view;
    }

    /**
     * Request code for both login launches; onActivityResult does not check it, so any
     * non-cancelled result received here is treated as a finished login.
     */
    private static final int LOGIN_ACTIVITY_RESULT = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Outside the QR flow, the host must implement
        // AddDeviceCatalogFragment.OnDeviceSelectedListener and is given a null selection. In the
        // QR flow, the host must be AddDevicesActivity. It receives the stored code and account
        // type before this fragment removes itself. A cancelled login changes nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (!isQRCodeFlow) {
            ((AddDeviceCatalogFragment.OnDeviceSelectedListener) getActivity()).onDeviceSelected(null);
        } else {
            ((AddDevicesActivity) getActivity()).processScanResult(qrCode, accountType);
            close();
        }
    }
    /**
     * Removes the fragment in a new transaction without adding it to the back stack, so Back does
     * not bring it back; commit runs asynchronously.
     */
    private void close() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title and Up arrow return after coming back from
        // LoginActivity.
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_add_devices_welcome));
        AppCompatActivity toolbarActivity = ((AppCompatActivity) getActivity());
        // Needs the host to be an AppCompatActivity with a support action bar; otherwise this line
        // throws.
        toolbarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


}
