/*
 * Carries one car between the app server and the screens, every value kept under the server's
 * field name. Setters of editable fields also raise a transient flag that the getisModify getters
 * report, so code building an update can pick just the edited fields, and clearModifyFlags lowers
 * them all again. Total mileage works the other way round: mNotModifyMile starts true and its
 * setter lowers it.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * A user's car as the app server sends it: fields carry the wire names. Each setter of an editable
 * field raises its modify flag, so an update sends only what was changed; the flags are transient
 * and never go over the wire.
 */
public class CarEntity implements Serializable {
    /**
     * The field names match the server's keys, so renaming one changes which value the car
     * receives; cid has no modify flag of its own.
     */
    private String cid;
    private String name;
    private String plate;
    private String owner;
    private String register;
    private String engine;
    private String vin;
    private String vfn;
    private String tid;
    private String model;
    private String mile;
    private String mlast;
    private String mmile;
    private String lastmiletime;
    private String insure;
    private String insurance;
    private String bxcity;
    private String bxcitycode;
    private String bxexpiretime;
    private String bxlasttime;
    private String gasno;
    private String din;
    private String dsn;
    private String outline;
    private String icon;
    private String wzcode;
    private String wzname;
    /**
     * verify and hasscore are ints, so a car built without these values holds 0, which for verify
     * means not certified.
     */
    private int verify;
    private int hasscore;
    private String authscore;
    private String scoredesc;

    /**
     * One flag per editable field; a setter raises it and only clearModifyFlags lowers it, so a
     * flag stays up through later edits, even one that writes back the old value.
     */
    private transient boolean mModifyPlate, mModifyOwner, mModifyRegister, mModifyEngine, mModifyVin,
            mModifyVfn, mModifyCarTypeName, mModifyCarName, mModifyInsureCompany, mModifyInsureCity,
            mModifyGasNo, mModifyRecentMile, mModifyIntervalMile, mModifyRecentMileTime,
            mModifyInsureExTime, mModifyInsureTime, mModifyCarAvatar;
    /**
     * Inverted sense: true means the total mileage was not edited. Java deserialisation does not
     * run field initialisers, so a deserialised copy holds false here, as in every other flag,
     * until clearModifyFlags runs.
     */
    private transient boolean mNotModifyMile = true;

    /** Lowers every modify flag, e.g. once the server has stored the changes. */
    public void clearModifyFlags() {
        // Resets to the state a new object starts in: every modify flag false.
        mModifyPlate = mModifyOwner = mModifyRegister = mModifyEngine = mModifyVin = mModifyVfn = false;
        mModifyCarTypeName = mModifyCarName = mModifyInsureCompany = mModifyInsureCity = false;
        mModifyGasNo = mModifyRecentMile = mModifyIntervalMile = mModifyRecentMileTime = false;
        mModifyInsureExTime = mModifyInsureTime = mModifyCarAvatar = false;
        // Set back to true, not false, because of its inverted sense; false would report the
        // mileage as edited.
        mNotModifyMile = true;
    }

    public String getCarId() { return cid; }
    /**
     * Changing the id raises no flag, so it never counts as an edited field.
     */
    public void setCarId(String carId) { cid = carId; }

    public String getNickName() { return name; }
    public boolean getisModifyCarName() { return mModifyCarName; }

    public String getPlate() { return plate; }
    public void setPlate(String v) { plate = v; mModifyPlate = true; }
    public boolean getisModifyPlate() { return mModifyPlate; }

    public String getOwner() { return owner; }
    public void setOwner(String v) { owner = v; mModifyOwner = true; }
    public boolean getisModifyOwner() { return mModifyOwner; }

    public String getRegister() { return register; }
    public void setRegister(String v) { register = v; mModifyRegister = true; }
    public boolean getisModifyregister() { return mModifyRegister; }

    public String getEngine() { return engine; }
    public void setEngine(String v) { engine = v; mModifyEngine = true; }
    public boolean getisModifyEngine() { return mModifyEngine; }

    public String getCarFrameNo() { return vin; }
    public void setCarFrameNo(String v) { vin = v; mModifyVin = true; }
    public boolean getisModifyVin() { return mModifyVin; }

    public String getDrivingFileNum() { return vfn; }
    public boolean getisModifyVfn() { return mModifyVfn; }

    public String getModelId() { return tid; }
    /**
     * Choosing a model id raises the car-type flag rather than a flag of its own, so the update
     * reports the type as changed.
     */
    public void setModelId(String v) { tid = v; mModifyCarTypeName = true; }
    public boolean getisModifyCarTypeName() { return mModifyCarTypeName; }

    public String getModel() { return model; }
    /**
     * Raises no flag, so a new model text alone is not reported as changed; setInsure, setDin,
     * setDsn, setWzcode and setWzname behave the same way.
     */
    public void setModel(String v) { model = v; }

    public String getTotalMile() { return mile; }
    /**
     * Lowers mNotModifyMile instead of raising a flag, e.g. setTotalMile("1200") makes
     * IsNotModifyMile false until clearModifyFlags runs.
     */
    public void setTotalMile(String v) { mile = v; mNotModifyMile = false; }
    public boolean IsNotModifyMile() { return mNotModifyMile; }

    public String getMaintainMile() { return mlast; }
    public void setMaintainMile(String v) { mlast = v; mModifyRecentMile = true; }
    public boolean getisModifyRecentMile() { return mModifyRecentMile; }

    public String getMmile() { return mmile; }
    public void setMmile(String v) { mmile = v; mModifyIntervalMile = true; }
    public boolean getisModifyIntervalMile() { return mModifyIntervalMile; }

    public String getLastMileTime() { return lastmiletime; }
    public void setLastMileTime(String v) { lastmiletime = v; mModifyRecentMileTime = true; }
    public boolean getisModifyRecentMileTime() { return mModifyRecentMileTime; }

    public String getInsure() { return insure; }
    public void setInsure(String v) { insure = v; }

    public String getInsurance() { return insurance; }
    public void setInsurance(String v) { insurance = v; mModifyInsureCompany = true; }
    public boolean getisModifyInsureCompany() { return mModifyInsureCompany; }

    public String getBxCity() { return bxcity; }
    /**
     * The city name and its code share one flag, so setting either one marks the insurance city as
     * changed.
     */
    public void setBxCity(String v) { bxcity = v; mModifyInsureCity = true; }
    public String getBxCityCode() { return bxcitycode; }
    public void setBxCityCode(String v) { bxcitycode = v; mModifyInsureCity = true; }
    public boolean getisModifyInsureCity() { return mModifyInsureCity; }

    public String getBxExpireTime() { return bxexpiretime; }
    public void setBxExpireTime(String v) { bxexpiretime = v; mModifyInsureExTime = true; }
    public boolean getisModifyInsureExTime() { return mModifyInsureExTime; }

    public String getBxLastTime() { return bxlasttime; }
    public boolean getisModifyInsureTime() { return mModifyInsureTime; }

    public String getGasno() { return gasno; }
    public void setGasno(String v) { gasno = v; mModifyGasNo = true; }
    public boolean getisModifyGasNo() { return mModifyGasNo; }

    public String getIcon() { return icon; }
    public boolean getisModifyCarAvatar() { return mModifyCarAvatar; }

    public String getDin() { return din; }
    public void setDin(String v) { din = v; }
    public String getDsn() { return dsn; }
    public void setDsn(String v) { dsn = v; }

    public String getOutline() { return outline; }

    public String getWzcode() { return wzcode; }
    public void setWzcode(String v) { wzcode = v; }
    public String getWzname() { return wzname; }
    public void setWzname(String v) { wzname = v; }

    /** Licence verification: 0 not certified, 1 under review, 2 certified. */
    public int getVerifyState() { return verify; }
    /** 1 when the car's licence gives score rights. */
    public int getHasScoreRights() { return hasscore; }
    public String getAuthScore() { return authscore; }
    public String getScoreDesc() { return scoredesc; }
}
