/*
 * Declares what a presenter may ask of a smart device's details screen: its visibility and
 * navigation, redrawing its views and lamp toolbar, the timer list and its loading state, toasts
 * given as text or as an int, the energy-saving text, the stream button, and access to its off and
 * energy-saving switches.
 */
package beldanix.shsm.view;

import beldanix.shsm.data.Timer;
import beldanix.shsm.views.CustomSwitch;

import java.util.List;

/**
 * The details screen of a smart device, as its presenter drives it.
 */
public interface SmartDeviceDetailsView {
    boolean isVisible();

    void close();

    void goToDevicesList();

    void updateViews();

    void updateLampToolbar();

    void updateData(List<Timer> data);

    void addTimer(Timer timer);

    void deleteTimer(Timer timer);

    void onTimerClick(Timer timer);

    void showLoadingTimers();

    void hideLoadingTimers();

    void hideLoading();

    void showToast(String message);

    void showToast(int message);

    void energySavingText(boolean on, String sunset, String sunrise);

    void streamButton(boolean state);

    CustomSwitch getOffSwitch();

    CustomSwitch getEnergySavingSwitch();
}
