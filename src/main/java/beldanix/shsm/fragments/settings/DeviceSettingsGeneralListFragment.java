/*
 * Shows a titled list of strings as settings rows and reports the user's choice through the
 * OnSelected callback. The caller must set the items, the current selection, the title, the
 * multi-selection flag and the callback before the options are built. In single mode a tap reports
 * the item and leaves the screen. In multi mode each tap toggles a row and is also reported; when
 * the fragment stops, the selected titles are joined with MULTISELECT_SEPARATOR and reported once
 * more.
 */
package beldanix.shsm.fragments.settings;

import android.util.Log;

import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingsGeneralListFragment extends DeviceSettingsFragment {
    public static final String TAG = "DeviceSettingsGeneralListFragment";
    public interface OnSelected{
        void onSelected(String value);
    }

    /**
     * Joins the selected titles in the value sent from onSaveChanges; for example, selecting "A"
     * and "C" gives "A|C".
     */
    public static final String MULTISELECT_SEPARATOR = "|";

    private String title;
    private OnSelected onSelected;
    private List<String> items;
    private String selected;
    private boolean multiSelection;

    @Override
    public List<DeviceSettingsOption> createOptions(final Device device) {

        // items must already be set, since both this log call and the loop below read it.
        Log.d(TAG, "Creating list options , size " + items.size());

        List<DeviceSettingsOption> options = new ArrayList<>();

        // A non-empty title becomes an upper-cased header row; otherwise a plain spacer keeps the
        // layout the same.
        if (title != null && !title.isEmpty()){
            options.add(new DeviceSettingsOption.Builder(title.toUpperCase())
                    .spacer()
                    .build());
        } else
            options.add(DeviceSettingsOption.spacer());

        for (final String eachItem : items)
            options.add(new DeviceSettingsOption.Builder(eachItem)
                    .button(view -> {
                        if (onSelected != null)
                            onSelected.onSelected(eachItem);

                        if (!multiSelection)
                            close();
                        else{
                            // Flips the tapped row's own selected flag and redraws only that row,
                            // found by its position in the fragment's options list.
                            DeviceSettingsOption option = getOptionByTitle(eachItem);
                            option.setSelected(!option.isSelected());
                            recyclerView.getAdapter().notifyItemChanged(this.options.indexOf(option));
                        }
                    })
                    .selected(isSelected(eachItem))
                    .build());

        return options;
    }

    /**
     * Walks every row that has a title and joins the selected ones. For example, with "A"
     * selected, "B" not and "C" selected, the string grows from "A" to "A|C". With nothing
     * selected, the callback still receives "".
     */
    private void onSaveChanges() {
        if (onSelected != null) {
            String selected = "";
            for (DeviceSettingsOption option : options) {
                if (option.getTitle() != null){
                    // The braceless else binds to the inner emptiness check, not to this
                    // isSelected test, so unselected rows add nothing.
                    if (option.isSelected())
                        if (!selected.isEmpty())
                            selected += MULTISELECT_SEPARATOR + option.getTitle();
                        else
                            selected += option.getTitle();
                }
            }

            onSelected.onSelected(selected);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only multi-selection saves on stop, because single mode already reported its choice on
        // the tap.
        if (multiSelection)
            onSaveChanges();
    }

    /**
     * In multi mode, selected holds the joined string, so an item counts as chosen when its text
     * appears anywhere in it. In single mode it must equal selected exactly, and a null item is
     * never chosen.
     */
    private boolean isSelected(String item){
        if (multiSelection){
            return selected.contains(item);
        } else
            return item != null && item.equals(selected);
    }

    /**
     * Removes this fragment, then triggers the activity's back handling to return to the previous
     * screen.
     */
    private void close(){
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();

        getActivity().onBackPressed();
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public OnSelected getOnSelected() {
        return onSelected;
    }

    public void setOnSelected(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public boolean isMultiSelection() {
        return multiSelection;
    }

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
    }
}
