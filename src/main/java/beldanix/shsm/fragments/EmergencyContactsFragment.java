/*
 * Shows and edits one EmergencyContacts record. It is loaded for the camera account's stored
 * username, or built new when none is stored. The police and fire-department numbers are edited in
 * place, and savePhones writes them back on lost focus and on every onPause. The emergency number
 * and each listed contact are edited in dialogs. Every confirmed change alters the shared
 * emergencyContacts object and saves the whole record through emergencyContactsDal;
 * contactsChanged also notifies the list adapter.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.EmergencyContactsListAdapter;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.EmergencyContactsDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.EmergencyContacts;
import beldanix.shsm.util.UIutils;
import butterknife.ButterKnife;

/**
 * Edits the emergency numbers and contacts of the camera account; each change is stored at once.
 */
public class EmergencyContactsFragment extends Fragment {
    @Inject
    EmergencyContactsDal emergencyContactsDal;
    @Inject
    AccountStorage accountStorage;

    EditText policeField;
    EditText fireDepartmentField;
    View emergencyField;
    View emergencyEditButton;
    RecyclerView contactsList;

    /**
     * One object for the screen's lifetime: fields, dialogs and adapter all read and change it,
     * and every save writes all of it, so each save also stores whatever the other paths last put
     * into it.
     */
    private EmergencyContacts emergencyContacts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        String account = accountStorage.loadUsername(AccountType.VIVITAR_CAMERA);
        emergencyContacts = emergencyContactsDal.loadEmergencyContactsForAccount(account);
        // With nothing stored for the account, a new record is built with the other constructor
        // arguments null; it is first saved by savePhones or a dialog.
        if (emergencyContacts == null)
            emergencyContacts = new EmergencyContacts(account, null, null, null);

        policeField.setText(emergencyContacts.getPolice());
        fireDepartmentField.setText(emergencyContacts.getFireDepartment());
        ((TextView) emergencyField).setText(emergencyContacts.getEmergency());
        contactsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A row tap hands its position to editContact, so adapter positions must match the order
        // of getEmergencyContacts().
        contactsList.setAdapter(new EmergencyContactsListAdapter(
                (parent, view, position, id) -> editContact(position), emergencyContacts, true));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.emergency_contacts));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps numbers typed into a field that never lost focus, such as when the
        // user leaves the screen straight from it.
        savePhones();
    }

    void onFieldFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) savePhones();
    }

    void onPoliceClick() {
        policeField.requestFocus();
    }

    void onFireDepartmentClick() {
        fireDepartmentField.requestFocus();
    }

    void onEmergencyClick() {
        // The dialog edits a separate field; the stored number and emergencyField change only on
        // OK, so cancel leaves both as they were.
        final EditText phone = phoneField(emergencyContacts.getEmergency());
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.emergency_contacts)
                .setView(phone)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    emergencyContacts.setEmergency(phone.getText().toString().trim());
                    ((TextView) emergencyField).setText(emergencyContacts.getEmergency());
                    emergencyContactsDal.saveEmergencyContacts(emergencyContacts);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    void onAddContactClick() {
        showContactDialog(-1, "", "");
    }

    private void editContact(int position) {
        EmergencyContacts.EmergencyContact contact = emergencyContacts.getEmergencyContacts().get(position);
        showContactDialog(position, contact.getName(), contact.getPhone());
    }

    /**
     * A position of -1 adds a contact; any other position replaces that contact, or removes it.
     */
    private void showContactDialog(final int position, String name, String phone) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText nameField = new EditText(getActivity());
        nameField.setHint(R.string.name);
        nameField.setText(name);
        final EditText phoneField = phoneField(phone);
        form.addView(nameField);
        form.addView(phoneField);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.emergency_contacts)
                .setView(form)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // An empty phone is stored as null rather than as empty text, while the name
                    // is kept even when empty.
                    String phoneNumber = phoneField.getText().toString().trim();
                    EmergencyContacts.EmergencyContact contact = new EmergencyContacts.EmergencyContact(
                            nameField.getText().toString().trim(), phoneNumber.isEmpty() ? null : phoneNumber);
                    // Example: with three contacts, OK on a new contact appends it at index 3,
                    // while OK after editing row 1 replaces index 1 in place.
                    if (position < 0) emergencyContacts.getEmergencyContacts().add(contact);
                    else emergencyContacts.getEmergencyContacts().set(position, contact);
                    contactsChanged();
                })
                .setNegativeButton(R.string.cancel, null);
        // Remove is offered only for an existing row, and it removes the position captured when
        // the dialog opened.
        if (position >= 0) {
            builder.setNeutralButton(R.string.remove, (dialog, which) -> {
                emergencyContacts.getEmergencyContacts().remove(position);
                contactsChanged();
            });
        }
        builder.show();
    }

    private EditText phoneField(String phone) {
        EditText field = new EditText(getActivity());
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        field.setText(phone);
        return field;
    }

    private void contactsChanged() {
        emergencyContactsDal.saveEmergencyContacts(emergencyContacts);
        // The whole list is refreshed because a change may add, replace or remove a row.
        contactsList.getAdapter().notifyDataSetChanged();
    }

    private void savePhones() {
        // Both numbers are trimmed, so a field holding only spaces is stored as empty text.
        emergencyContacts.setPolice(policeField.getText().toString().trim());
        emergencyContacts.setFireDepartment(fireDepartmentField.getText().toString().trim());
        emergencyContactsDal.saveEmergencyContacts(emergencyContacts);
    }
}
