/*
 * Describes one settings row: its title, value, info text, click listener, and flags such as
 * disabled, checkbox, spacer, selected and editable, which DeviceSettingsAdapter reads when
 * binding. Options are made through the nested Builder, which starts from a title, sets fields
 * through chained calls, and returns its single instance from build. Several builder calls exist
 * only to set the click listener, because the adapter shows the next arrow whenever a listener is
 * present and hideNext is off.
 */
package beldanix.shsm.adapters;

import android.view.View;

import beldanix.shsm.fragments.settings.DeviceSettingsFragment;

import kotlin.jvm.functions.Function2;

public class DeviceSettingsOption {
    private String id;
    private String title;
    private String info;
    private String value;
    private View.OnClickListener onClickListener;
    /**
     * The adapter reads this as a color resource id, and only when it is above zero; zero falls
     * back to the default color rules.
     */
    private int color;
    private boolean hideNext;
    private boolean disabled;
    private boolean checkbox;
    private boolean spacer;
    private boolean selected;
    private boolean editable;
    private boolean readonly;
    private boolean datetime;
    /**
     * A drawable resource id; zero or less leaves the row without an icon.
     */
    private int customIcon;
    private boolean allCaps;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHideNext() {
        return hideNext;
    }

    public void setHideNext(boolean hideNext) {
        this.hideNext = hideNext;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }

    /**
     * Returns an option with every field at its default. Its title is null, so the adapter hides
     * the title and uses the settings background, while its spacer flag stays false.
     */
    public static DeviceSettingsOption spacer() {
        return new DeviceSettingsOption();
    }

    public boolean isSpacer() {
        return spacer;
    }

    public void setSpacer(boolean spacer) {
        this.spacer = spacer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(int customIcon) {
        this.customIcon = customIcon;
    }

    public boolean isDatetime() {
        return datetime;
    }

    public void setDatetime(boolean datetime) {
        this.datetime = datetime;
    }

    public boolean isReadonly() {
        return readonly;
    }

    /**
     * Passing true drops the click listener and sets hideNext, so the adapter shows no arrow;
     * passing false restores neither.
     */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        if (readonly) {
            this.onClickListener = null;
            this.hideNext = true;
        }
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public String getInfo() {
        return info;
    }

    public static class Builder {

        /**
         * Every call to build returns this same instance, so builder calls made after build still
         * change the built option.
         */
        private DeviceSettingsOption option;

        public Builder(String title) {
            option = new DeviceSettingsOption();
            option.setTitle(title);
        }

        public Builder disabled() {
            return disabled(true);
        }

        public Builder disabled(boolean disabled) {
            option.setDisabled(disabled);
            return this;
        }

        public DeviceSettingsOption build() {
            return option;
        }

        /**
         * Sets a listener that does nothing, only so that the adapter shows the next arrow.
         */
        public Builder hasNext() {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return this;
        }

        public Builder hasNext(View.OnClickListener v) {
            option.setOnClickListener(v);
            // An OpenListListener is also given this option as its target, so it can act on the
            // option it is attached to.
            if(v instanceof DeviceSettingsFragment.OpenListListener) {
                ((DeviceSettingsFragment.OpenListListener) v).setTarget(option);
            }
            return this;
        }

        /**
         * With condition false no listener is set, so the row shows no arrow.
         */
        public Builder hasNextOptional(View.OnClickListener v, boolean condition) {
            if (condition) {
                hasNext(v);
            }
            return this;
        }

        public Builder hasNextTarget(Function2<View, DeviceSettingsOption, Void> func) {
            // The function receives the tapped view and this option; its Void result is discarded.
            option.setOnClickListener(view -> {
                Void unused = func.invoke(view, option);
            });
            return this;
        }

        public Builder hasNextTargetOptional(Function2<View, DeviceSettingsOption, Void> func, boolean condition) {
            if (condition) {
                hasNextTarget(func);
            }
            return this;
        }

        /**
         * Keeps the listener but hides the arrow, so the row looks like a plain button.
         */
        public Builder button(View.OnClickListener v) {
            option.setOnClickListener(v);
            option.hideNext = true;
            return this;
        }

        public Builder button() {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            option.hideNext = true;
            return this;
        }

        public Builder value(String value) {
            option.setValue(value);
            return this;
        }

        public Builder spacer() {
            option.spacer = true;
            return this;
        }

        public Builder color(int color) {
            option.color = color;
            return this;
        }

        public Builder selected(boolean selected) {
            option.selected = selected;
            return this;
        }

        /**
         * Marks the option as a checkbox whatever the argument is, and uses the argument as the
         * switch's initial state.
         */
        public Builder checkbox(boolean checked) {
            option.checkbox = true;
            option.selected = checked;
            return this;
        }

        public Builder editable() {
            option.editable = true;
            return this;
        }

        public Builder id(String id) {
            option.id = id;
            return this;
        }

        public Builder icon(int icon) {
            option.customIcon = icon;
            return this;
        }

        public Builder allCaps() {
            option.allCaps = true;
            return this;
        }

        public Builder datetime() {
            option.datetime = true;
            return this;
        }

        public Builder info(String info) {
            option.info = info;
            return this;
        }
    }
}
