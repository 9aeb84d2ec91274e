/*
 * Maps a per-type configuration object from JSON into public fields through Gson's @SerializedName
 * keys. The fields are mostly int settings, with a few Strings and booleans. No logic is added
 * beyond toString, so the key on each annotation, not the Java field name, decides which JSON
 * value fills the field.
 */
package com.example.ZhongxingLib.entity;

import com.desn.ffb.desnnetlib.entity.BaseEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so Gson can use the implicit no-arg one. Keys absent from the JSON
 * then keep the initial values given here: 0, "" or false.
 */
public class UserTypeConfig extends BaseEntity implements Serializable {
    /**
     * Each annotation names exactly one key with no alternates, so the key must match the JSON's
     * spelling and case exactly.
     */
    @SerializedName(value = "name")
    public String name = "";

    /**
     * Gson rejects a fractional JSON number for these int fields instead of rounding it, and
     * parsing fails.
     */
    @SerializedName(value = "WeightNumber")
    public int weightNumber = 0;

    @SerializedName(value = "MilNumber")
    public int milNumber = 0;

    @SerializedName(value = "LatlngNumber")
    public int latlngNumber = 0;

    @SerializedName(value = "OilNumber")
    public int oilNumber = 0;

    @SerializedName(value = "TempcNumber")
    public int tempcNumber = 0;

    /**
     * The Java name gpscountNumber differs in case from the key GpsCountNumber. Renaming the field
     * leaves parsing unchanged as long as the annotation stays.
     */
    @SerializedName(value = "GpsCountNumber")
    public int gpscountNumber = 0;

    @SerializedName(value = "PowerVNumber")
    public int powerVNumber = 0;

    @SerializedName(value = "BetteryVNumber")
    public int betteryVNumber = 0;

    @SerializedName(value = "GsmLevelNumber")
    public int gsmlevelNumber = 0;

    @SerializedName(value = "door")
    public int door = 0;

    @SerializedName(value = "Acc")
    public int acc = 0;

    @SerializedName(value = "Sim")
    public int sim = 0;

    @SerializedName(value = "Guard")
    public int guard = 0;

    @SerializedName(value = "OilElec")
    public int oilElec = 0;

    @SerializedName(value = "Charger")
    public int charger = 0;

    /**
     * Capitalised Java names such as Clockwise, Photo and Video only matter to code that uses
     * them; the JSON mapping still goes by the annotation.
     */
    @SerializedName(value = "Clockwise")
    public int Clockwise = 0;

    @SerializedName(value = "Vehicle")
    public int vehicle = 0;

    @SerializedName(value = "Lockcnt")
    public int lockcnt = 0;

    @SerializedName(value = "Photo")
    public int Photo = 0;

    @SerializedName(value = "Video")
    public int Video = 0;

    @SerializedName(value = "Cmd")
    public int cmd = 0;

    @SerializedName(value = "MacType")
    public int mactype = 0;

    /**
     * type is held as a String while mactype is an int, so the two are parsed as different kinds
     * of values.
     */
    @SerializedName(value = "type")
    public String type = "";

    /**
     * This key contains a space, "Time Zone", and must keep it to match the JSON.
     */
    @SerializedName(value = "Time Zone")
    public int timeZone = 0;

    @SerializedName(value = "HeightNumber")
    public int heightNumber = 0;

    @SerializedName(value = "IsOBDDevice")
    public int isOBDDevice = 0;

    @SerializedName(value = "Stroke")
    public int stroke = 0;

    @SerializedName(value = "Money")
    public int money = 0;

    @SerializedName(value = "SignalType")
    public int SignalType = 0;

    /**
     * mactypeId is read as a String, although the MacType key above is read as an int.
     */
    @SerializedName(value = "MacTypeId")
    public String mactypeId = "";

    /**
     * Gson fills these booleans from JSON true/false or a string it can parse as one. A number
     * such as 1 makes parsing fail, whereas the neighbouring int-typed flags accept numbers.
     */
    @SerializedName(value = "SaveWifiData")
    public boolean SaveWifiData = false;

    @SerializedName(value = "SaveLbsData")
    public boolean SaveLbsData = false;

    @SerializedName(value = "CanFilter")
    public boolean CanFilter = false;

    @SerializedName(value = "CanExplainLBS")
    public int CanExplainLBS = 0;

    @SerializedName(value = "Rental")
    public boolean Rental = false;

    @SerializedName(value = "CanSaveHisState")
    public int CanSaveHisState = 0;

    @SerializedName(value = "MactypeSecond")
    public int MactypeSecond = 0;


    @SerializedName(value = "MactypeDefaultPic")
    public int MactypeDefaultPic = 0;

    @SerializedName(value = "Pressure")
    public int Pressure = 0;


    /**
     * Lists every field declared here in declaration order. It does not call super, so nothing
     * inherited from BaseEntity is printed.
     */
    @Override
    public String toString() {
        return "UserTypeConfig{" +
                "name='" + name + '\'' +
                ", weightNumber=" + weightNumber +
                ", milNumber=" + milNumber +
                ", latlngNumber=" + latlngNumber +
                ", oilNumber=" + oilNumber +
                ", tempcNumber=" + tempcNumber +
                ", gpscountNumber=" + gpscountNumber +
                ", powerVNumber=" + powerVNumber +
                ", betteryVNumber=" + betteryVNumber +
                ", gsmlevelNumber=" + gsmlevelNumber +
                ", door=" + door +
                ", acc=" + acc +
                ", sim=" + sim +
                ", guard=" + guard +
                ", oilElec=" + oilElec +
                ", charger=" + charger +
                ", Clockwise=" + Clockwise +
                ", vehicle=" + vehicle +
                ", lockcnt=" + lockcnt +
                ", Photo=" + Photo +
                ", Video=" + Video +
                ", cmd=" + cmd +
                ", mactype=" + mactype +
                ", type='" + type + '\'' +
                ", timeZone=" + timeZone +
                ", heightNumber=" + heightNumber +
                ", isOBDDevice=" + isOBDDevice +
                ", stroke=" + stroke +
                ", money=" + money +
                ", SignalType=" + SignalType +
                ", mactypeId='" + mactypeId + '\'' +
                ", SaveWifiData=" + SaveWifiData +
                ", SaveLbsData=" + SaveLbsData +
                ", CanFilter=" + CanFilter +
                ", CanExplainLBS=" + CanExplainLBS +
                ", Rental=" + Rental +
                ", CanSaveHisState=" + CanSaveHisState +
                ", MactypeSecond=" + MactypeSecond +
                ", MactypeDefaultPic=" + MactypeDefaultPic +
                ", Pressure=" + Pressure +
                '}';
    }
}
