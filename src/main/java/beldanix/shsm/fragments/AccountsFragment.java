/*
 * Shows one account of a chosen AccountType: the stored username as text and as a QR code, the
 * account title, an optional icon, and a per-type set of action buttons with an unread-message
 * count. The type arrives as a Serializable argument, and the username and unread counts come from
 * injected storage and a message counter. Button clicks either open other fragments through the
 * host activity, passing on the same account type, or ask for confirmation and hand logout to the
 * host through OnLogoutPressed. The host activity must therefore be an AppCompatActivity that also
 * implements AllowTransitionTo and OnLogoutPressed.
 */
package beldanix.shsm.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

import javax.inject.Inject;

import net.glxn.qrgen.android.QRCode;

public class AccountsFragment extends Fragment {

    private static final String TAG = "AccountsFragment";
    /**
     * Key for the account type in the fragment arguments, read in onCreateView and written into
     * the arguments of the messages and share fragments.
     */
    public static final String ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE";

    @Inject
    AccountStorage accountStorage;

    @Inject
    SysmessagesCounter messageCounter;

    @BindView(R.id.email)
    TextView email;

    @BindView(R.id.qr_code)
    ImageView qrCodeView;

    @BindView(R.id.account_name)
    TextView accountName;

    @BindView(R.id.bubble)
    TextView bubble;

    @BindView(R.id.account_name_additional)
    TextView accountNameAdditional;

    @BindView(R.id.old_account_icon)
    ImageView accountIcon;

    /**
     * Replaced from the arguments in onCreateView, so this default only holds before the view is
     * created.
     */
    AccountType accountType = AccountType.VIVITAR_CAMERA;
    OnLogoutPressed onLogoutPressed;
    /**
     * Stored in onCreateView so the logout dialog's click handler can use the activity later.
     */
    private FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_accounts, container, false);
        // Views are bound and dependencies injected before anything below reads email or
        // accountStorage.
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        activity = getActivity();

        accountType = (AccountType) getArguments().getSerializable(ARGS_ACCOUNT_TYPE);

        // The cast fails with ClassCastException unless the host activity implements
        // OnLogoutPressed.
        onLogoutPressed = (OnLogoutPressed) getActivity();

        final String username = accountStorage.loadUsername(accountType);

        email.setText(username);
        // With a username, the QR code encodes that text at a square size taken from the
        // qr_code_size dimension. Without one, the code is hidden but keeps its place in the
        // layout.
        if (username != null) {
            int qrCodeDimension = (int)getResources().getDimension(R.dimen.qr_code_size);
            final Bitmap bitmap = QRCode.from(username).withSize(qrCodeDimension, qrCodeDimension).bitmap();
            qrCodeView.setImageBitmap(bitmap);
        } else {
            qrCodeView.setVisibility(View.INVISIBLE);
        }

        if (accountType != null) {
            // The icon is shown only while the naming-group feature is on; otherwise it is removed
            // from the layout.
            if (Features.isAccountsNamingGroupEnabled) {
                accountIcon.setImageResource(accountType.getIconResId());
            } else {
                accountIcon.setVisibility(View.GONE);
            }
        }
        setButtons(root);

        return root;
    }

    /**
     * Adjusts the buttons of the root view by account type. A camera account shows the unread
     * count in the bubble, for example 3 shows "3" and 0 hides it. A smart account hides messages,
     * emergency contacts and the bubble. A sensors account hides emergency contacts and shows its
     * own unread count. Any other type keeps the layout unchanged.
     */
    private void setButtons(View message) {
        if(accountType.equals(AccountType.VIVITAR_CAMERA)) {
            if(messageCounter.getCurrentUnreadMessagesVelravik() != 0) {
                bubble.setVisibility(View.VISIBLE);
                bubble.setText(String.valueOf(messageCounter.getCurrentUnreadMessagesVelravik()));
            } else bubble.setVisibility(View.GONE);
        } else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            message.findViewById(R.id.messages).setVisibility(View.INVISIBLE);
            message.findViewById(R.id.emerg_contact).setVisibility(View.INVISIBLE);
            message.findViewById(R.id.bubble).setVisibility(View.INVISIBLE);
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            message.findViewById(R.id.emerg_contact).setVisibility(View.INVISIBLE);
            if(messageCounter.getCurrentUnreadMessagesQuavonex() != 0) {
                bubble.setVisibility(View.VISIBLE);
                bubble.setText(String.valueOf(messageCounter.getCurrentUnreadMessagesQuavonex()));
            } else bubble.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The right toolbar button closes the host activity, and if the fragment is no longer
        // attached it only logs, since getActivity() is then null.
        UIutils.setToolbarRightButtonVisibility(getActivity(), View.VISIBLE, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                } else {
                    Log.e(TAG, "Trying to get activity from non-active fragment");
                }
            }
        });

        // Assumes the host is an AppCompatActivity with a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        UIutils.setTitle(getActivity(), getString(R.string.account));

        if (Features.isAccountsNamingGroupEnabled) {
            // Splits the title at its first "(", so "Camera (Cloud)" becomes "Camera " and
            // "(Cloud)". This requires the title to contain "(", since without one indexOf returns
            // -1.
            String accountNameString = accountType.getTitle(getActivity()).substring(0, accountType.getTitle(getActivity()).indexOf("("));
            String accountNameAdditionalString = accountType.getTitle(getActivity()).substring(accountType.getTitle(getActivity()).indexOf("("), accountType.getTitle(getActivity()).length());
            accountName.setText(accountNameString);
            accountNameAdditional.setText(accountNameAdditionalString);
        } else {
            accountName.setText(accountType.getTitle(getActivity()));
        }

        if("main".equals("altec")) {
            actionBar.setDisplayHomeAsUpEnabled(false); // hide back arrow
            accountName.setVisibility(View.GONE);
            email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
    }

    /**
     * With the naming feature on, this joins two string resources as "%s (%s)", so "Camera" and
     * "Cloud" give "Camera (Cloud)". With it off, it returns only the second resource.
     */
    String format(int formatStringRes, int stringRes) {
        if (Features.isAccountsNamingGroupEnabled) {
            return String.format("%s (%s)", getString(formatStringRes), getString(stringRes));
        } else {
            return getString(stringRes);
        }
    }

    @OnClick(R.id.emerg_contact)
    public void onEmergencyContactsClick() {
        ((AllowTransitionTo)getActivity()).transitionTo(new EmergencyContactsFragment(), true);
    }

    /**
     * Opens system messages for the same account by passing accountType under the shared key.
     */
    @OnClick(R.id.messages)
    public void onMessagesClick() {
        Fragment fragment = new SystemMessagesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ACCOUNT_TYPE, accountType);
        fragment.setArguments(args);
        ((AllowTransitionTo)getActivity()).transitionTo(fragment, true);
    }

    /**
     * Asks for confirmation first. On confirm, network availability is checked at that moment, and
     * only then does the host's OnLogoutPressed get the account type. Otherwise a no_network toast
     * is shown.
     */
    @OnClick(R.id.logout)
    public void onLogoutClick() {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.sign_out_dialog)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.sign_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (WifiUtil.isNetworkAvailable(activity)) {
                            onLogoutPressed.onLogoutPressed(accountType);
                        } else {
                            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).create();

        // The positive button is coloured red in onShow because AlertDialog creates its buttons
        // only when shown, so getButton cannot be used earlier.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(getResources(), R.color.red, null));
            }
        });

        dialog.show();
    }

    @OnClick(R.id.share_devices)
    public void onShareClick() {
        Fragment fragment = new ShareDevicesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_ACCOUNT_TYPE, accountType);
        fragment.setArguments(args);
        ((AllowTransitionTo)getActivity()).transitionTo(fragment, true);
    }

    /**
     * Must be implemented by the host activity, which performs the actual logout for the given
     * account type.
     */
    public interface OnLogoutPressed {
        void onLogoutPressed(AccountType accountType);
    }
}
