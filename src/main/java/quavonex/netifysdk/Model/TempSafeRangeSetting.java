package quavonex.netifysdk.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The temperature safe range of a sensor, as the F_ALERT_USERS settings group holds it: whole degrees Celsius
 * kept as strings. A bound that was never set is null.
 */
public class TempSafeRangeSetting {

    public enum RANGE_SETTING_INDEXES {
        INTERNAL_BELOW,
        INTERNAL_ABOVE
    }

    @SerializedName("F_INTERNAL_TRIGGER_BELOW")
    private String fINTERNALTRIGGERBELOW;
    @SerializedName("F_INTERNAL_TRIGGER_ABOVE")
    private String fINTERNALTRIGGERABOVE;

    public String getFINTERNALTRIGGERBELOW() {
        return fINTERNALTRIGGERBELOW;
    }

    public String getFINTERNALTRIGGERABOVE() {
        return fINTERNALTRIGGERABOVE;
    }

    public Integer getBelowValueCelsius() {
        return fINTERNALTRIGGERBELOW == null ? null : Integer.valueOf(fINTERNALTRIGGERBELOW);
    }

    public void setBelowValueCelsius(int celsius) {
        fINTERNALTRIGGERBELOW = String.valueOf(celsius);
    }

    public Integer getAboveValueCelsius() {
        return fINTERNALTRIGGERABOVE == null ? null : Integer.valueOf(fINTERNALTRIGGERABOVE);
    }

    public void setAboveValueCelsius(int celsius) {
        fINTERNALTRIGGERABOVE = String.valueOf(celsius);
    }
}
