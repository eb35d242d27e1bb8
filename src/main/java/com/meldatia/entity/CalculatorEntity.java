/*
 * Serializable carrier for seven calculator results held as strings, namely annual power, panel,
 * roof area, installed capacity, input cost, first earnings and Earnings25. Nothing here parses or
 * computes a value. Callers must convert any of them to a number themselves and handle null or
 * non-numeric text.
 */
package com.meldatia.entity;

import java.io.Serializable;

public class CalculatorEntity implements Serializable {

    private String AnnualPower;
    private String Panel;
    private String Roofarea;
    private String InstalledCapacity;
    private String InputCost;
    private String FirstEarnings;
    private String Earnings25;

    public String getAnnualPower() {
        return AnnualPower;
    }

    /**
     * Each setter parameter has the same name as its field, so this is required here; without it
     * the parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setAnnualPower(String AnnualPower) {
        this.AnnualPower = AnnualPower;
    }

    public String getPanel() {
        return Panel;
    }

    public void setPanel(String Panel) {
        this.Panel = Panel;
    }

    public String getRoofarea() {
        return Roofarea;
    }

    public void setRoofarea(String Roofarea) {
        this.Roofarea = Roofarea;
    }

    public String getInstalledCapacity() {
        return InstalledCapacity;
    }

    public void setInstalledCapacity(String InstalledCapacity) {
        this.InstalledCapacity = InstalledCapacity;
    }

    public String getInputCost() {
        return InputCost;
    }

    public void setInputCost(String InputCost) {
        this.InputCost = InputCost;
    }

    public String getFirstEarnings() {
        return FirstEarnings;
    }

    public void setFirstEarnings(String FirstEarnings) {
        this.FirstEarnings = FirstEarnings;
    }

    public String getEarnings25() {
        return Earnings25;
    }

    public void setEarnings25(String Earnings25) {
        this.Earnings25 = Earnings25;
    }
}
