/*
 * Holds one paired sensor as a Device: its kind, its on/off state with the time that state
 * changed, alert, warning and low-battery flags, a sensitivity level and a temperature reading.
 * The no-argument constructor tags each sensor with the sensors' account type, so createNew yields
 * a sensor that carries only that account type and an id. The kind alone decides hasSensitivity
 * and isPanicButton, which both compare sensorType against enum constants.
 */
package beldanix.shsm.data;

public class Sensor extends Device {
    public enum Type {
        DoorSensor, MotionPIR, Temperature, Vibration, WaterLeak, PanicButton, PanicKnob
    }

    public enum State {
        ON, OFF
    }

    private Type sensorType;
    private State state;
    private long stateTime;
    private boolean alertMode;
    private boolean warning;
    private boolean lowBattery;
    private int sensitivityLevel;
    private int temperature;

    /**
     * Every sensor, including one built by createNew, gets the sensors' account type before any
     * other field is set.
     */
    public Sensor() {
        setAccountType(AccountType.VIVITAR_SENSORS);
    }

    /**
     * A sensor just paired, known only by its id until the device list is loaded again.
     */
    public static Sensor createNew(String deviceId) {
        Sensor sensor = new Sensor();
        sensor.setDeviceId(deviceId);
        return sensor;
    }

    public Type getSensorType() {
        return sensorType;
    }

    public void setSensorType(Type sensorType) {
        this.sensorType = sensorType;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * When the state last changed, in seconds since 1970.
     */
    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    public boolean isAlertMode() {
        return alertMode;
    }

    public void setAlertMode(boolean alertMode) {
        this.alertMode = alertMode;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }

    public int getSensitivityLevel() {
        return sensitivityLevel;
    }

    public void setSensitivityLevel(int sensitivityLevel) {
        this.sensitivityLevel = sensitivityLevel;
    }

    /**
     * The last reading of a temperature sensor, in degrees Celsius.
     */
    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Motion and vibration sensors have a sensitivity setting.
     */
    public boolean hasSensitivity() {
        // A sensor whose type is still null, as one from createNew is, gives false, since ==
        // against enum constants needs no null check.
        return sensorType == Type.MotionPIR || sensorType == Type.Vibration;
    }

    /**
     * Both panic kinds count as panic buttons; a null type gives false.
     */
    @Override
    public boolean isPanicButton() {
        return sensorType == Type.PanicButton || sensorType == Type.PanicKnob;
    }
}
