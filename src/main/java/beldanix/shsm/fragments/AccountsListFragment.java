package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.adapters.AccountsListAdapter;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.dialogs.DeviceType;
import beldanix.shsm.dialogs.LoginDialogFragment;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.util.UIutils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the accounts that are online. Tapping one opens AccountsFragment for it, and the toolbar
 * plus button opens the login dialog.
 */
public class AccountsListFragment extends Fragment {
    @Inject
    LoginBLL loginBLL;

    @Inject
    AccountStorage accountStorage;

    @Inject
    SysmessagesCounter sysmessagesCounter;

    @BindView(R.id.accounts_list)
    RecyclerView recyclerView;
    private AccountsListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_accounts_list, container, false);
        // Views are bound before injection, and the adapter below is created after both.
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // The adapter starts empty. It is filled by updateView on every onResume.
        adapter = new AccountsListAdapter(new LinkedList<AccountsListAdapter.AccountInfo>(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current items, so the item is looked up at
                // click time. A list captured earlier could be stale.
                AccountType accountType = adapter.getItems().get(position).getAccountType();
                goNext(accountType);
            }
        });
        recyclerView.setAdapter(adapter);
        return root;
    }

    private List<AccountsListAdapter.AccountInfo> getOnlineAccounts() {
        List<AccountsListAdapter.AccountInfo> onlineAccounts = new ArrayList<>();

        // Rows follow AccountType declaration order and include only online accounts. If none are
        // online, the list is empty.
        for (AccountType accountType : AccountType.values()) {
            if (loginBLL.isOnline(accountType)) {
                AccountsListAdapter.AccountInfo accountInfo = new AccountsListAdapter.AccountInfo(accountType);
                accountInfo.setAccount(accountType.getTitle(getContext()));
                accountInfo.setUsername(accountStorage.loadUsername(accountType));
                // Only VIVITAR_CAMERA rows get an unread count. Other types keep AccountInfo's
                // default.
                if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
                    accountInfo.setMessages(sysmessagesCounter.getCurrentUnreadMessages());
                }

                onlineAccounts.add(accountInfo);
            }
        }

        return onlineAccounts;
    }

    private void updateView() {
        List<AccountsListAdapter.AccountInfo> accountsInfoList = getOnlineAccounts();
        adapter.setItems(accountsInfoList);
        // The whole list is replaced, so a full refresh is signalled.
        adapter.notifyDataSetChanged();
    }

    private void goNext(AccountType accountType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AccountsFragment.ARGS_ACCOUNT_TYPE, accountType);
        Fragment fragment = new AccountsFragment();
        fragment.setArguments(bundle);
        ((AllowTransitionTo)getActivity()).transitionTo(fragment, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.accounts));
        UIutils.hide(getActivity(), R.id.toolbar_cancel);
        final ImageView buttonPlus = (ImageView) getActivity().findViewById(R.id.toolbar_plus);

        // Not every host layout has the plus button, so it is checked for null.
        if (buttonPlus != null) {
            buttonPlus.setVisibility(View.VISIBLE);
            // The button is dimmed by default. It becomes fully opaque and gets a listener only
            // when there are login options.
            buttonPlus.setAlpha(0.4f);

            // The list is captured here and handed to the dialog when the button is clicked.
            final List<LoginBLL.LoginInfo> list = loginBLL.getAccountsInfoList(DeviceType.ALL);

            if (list.size() == 0) {
                buttonPlus.setAlpha(0.4f);
            } else {
                buttonPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragment dialogFragment = LoginDialogFragment.Companion.newInstance(DeviceType.ALL, list);
                        dialogFragment.show(getFragmentManager(), "login");
                    }
                });
                buttonPlus.setAlpha(1f);
            }
        }
        // The list is reloaded on every resume, so changes made while the fragment was paused are
        // shown.
        updateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The plus button is hidden on pause so it does not stay visible on the next screen.
        UIutils.hide(getActivity(), R.id.toolbar_plus);
    }

}
