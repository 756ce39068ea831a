/*
 * Describes one video terminal: its manufacturer, model, terminal id, SIM card ICCID and hardware
 * and firmware version strings, followed by independent boolean flags. The flags cover the vehicle
 * types it serves, hard-disk recording, all-in-one build, the positioning systems it supports
 * (GPS, BeiDou, GLONASS, Galileo) and the mobile networks it can use. Every field is a plain bean
 * property with no validation. Coherence reads and writes the fields in POF index order 0 to 22,
 * and Java serialization is available as a second path.
 */
package com.allevel.vms.coherence.entity;

import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;

import java.io.Serializable;

@Portable
public class VedioTerminalInfo implements Serializable {

    /**
     * Only the Java serialization path checks this value; keeping it fixed lets earlier serialized
     * objects still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = -1503440986565679375L;

    /**
     * 制造商ID
     */
    @PortableProperty(0)
    private String manufacturerId;
    /**
     * 终端型号
     */
    @PortableProperty(1)
    private String terminalModel;
    /**
     * 终端ID
     */
    @PortableProperty(2)
    private String terminalId;
    /**
     * 终端SIM卡ICCID码
     */
    @PortableProperty(3)
    private String ICCID;
    /**
     * 终端硬件版本号
     */
    @PortableProperty(4)
    private String terminalHardwareVersion;
    /**
     * 终端固件(软件)版本号
     */
    @PortableProperty(5)
    private String terminalSoftwareVersion;
    /**
     * 客运车辆标识
     */
    @PortableProperty(6)
    private boolean passengerVehicleFlag;
    /**
     * 危险货物车辆标识
     */
    @PortableProperty(7)
    private boolean dangerousGoodsVehicleFlag;
    /**
     * 普通货运车辆标识
     */
    @PortableProperty(8)
    private boolean goodsVehicleFlag;
    /**
     * 出租车辆标识
     */
    @PortableProperty(9)
    private boolean taxiFlag;
    /**
     * 是否支持硬盘录像标识
     */
    @PortableProperty(10)
    private boolean hardDiskVedioFlag;
    /**
     * 是否一体机标识
     */
    @PortableProperty(11)
    private boolean allInOneFlag;
    /**
     * 是否支持GPS定位
     */
    @PortableProperty(12)
    private boolean gpsFlag;
    /**
     * 是否支持北斗定位
     */
    @PortableProperty(13)
    private boolean bdgpsFlag;
    /**
     * 是否支持GLONASS定位
     */
    @PortableProperty(14)
    private boolean glonassFlag;
    /**
     * 是否支持Galileo定位
     */
    @PortableProperty(15)
    private boolean galileoFlag;
    /**
     * 是否支持GPRS通信
     */
    @PortableProperty(16)
    private boolean gprsFlag;
    /**
     * 是否支持CDMA通信
     */
    @PortableProperty(17)
    private boolean cdmaFlag;
    /**
     * 是否支持TD-SCDMA通信
     */
    @PortableProperty(18)
    private boolean tdSCDMAFlag;
    /**
     * 是否支持WCDMA通信
     */
    @PortableProperty(19)
    private boolean wcdmaFlag;
    /**
     * 是否支持CDMA2000通信
     */
    @PortableProperty(20)
    private boolean cdma2000Flag;
    /**
     * 是否支持TD-LTE通信
     */
    @PortableProperty(21)
    private boolean tdlteFlag;
    /**
     * 是否支持其他通信
     */
    @PortableProperty(22)
    private boolean otherFlag;

    /**
     * The identity and version strings have no default, so each returns null until its setter is
     * called or POF fills it.
     */
    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Because the property name starts with two capitals, JavaBeans introspection keeps it as
     * ICCID rather than lowercasing the first letter.
     */
    public String getICCID() {
        return ICCID;
    }

    /**
     * The parameter differs from the field only in case, which is why the assignment needs no this
     * qualifier.
     */
    public void setICCID(String iCCID) {
        ICCID = iCCID;
    }

    /**
     * Versions are kept as free text, so nothing here parses or compares them.
     */
    public String getTerminalHardwareVersion() {
        return terminalHardwareVersion;
    }

    public void setTerminalHardwareVersion(String terminalHardwareVersion) {
        this.terminalHardwareVersion = terminalHardwareVersion;
    }

    public String getTerminalSoftwareVersion() {
        return terminalSoftwareVersion;
    }

    public void setTerminalSoftwareVersion(String terminalSoftwareVersion) {
        this.terminalSoftwareVersion = terminalSoftwareVersion;
    }

    /**
     * The four vehicle-type flags are separate booleans; the code allows any combination,
     * including none or several true at once.
     */
    public boolean isPassengerVehicleFlag() {
        return passengerVehicleFlag;
    }

    public void setPassengerVehicleFlag(boolean passengerVehicleFlag) {
        this.passengerVehicleFlag = passengerVehicleFlag;
    }

    public boolean isDangerousGoodsVehicleFlag() {
        return dangerousGoodsVehicleFlag;
    }

    public void setDangerousGoodsVehicleFlag(boolean dangerousGoodsVehicleFlag) {
        this.dangerousGoodsVehicleFlag = dangerousGoodsVehicleFlag;
    }

    public boolean isGoodsVehicleFlag() {
        return goodsVehicleFlag;
    }

    public void setGoodsVehicleFlag(boolean goodsVehicleFlag) {
        this.goodsVehicleFlag = goodsVehicleFlag;
    }

    public boolean isTaxiFlag() {
        return taxiFlag;
    }

    public void setTaxiFlag(boolean taxiFlag) {
        this.taxiFlag = taxiFlag;
    }

    /**
     * Recording and all-in-one flags follow the same rule: a primitive boolean starts false, so a
     * value never set reads the same as "not supported".
     */
    public boolean isHardDiskVedioFlag() {
        return hardDiskVedioFlag;
    }

    public void setHardDiskVedioFlag(boolean hardDiskVedioFlag) {
        this.hardDiskVedioFlag = hardDiskVedioFlag;
    }

    public boolean isAllInOneFlag() {
        return allInOneFlag;
    }

    public void setAllInOneFlag(boolean allInOneFlag) {
        this.allInOneFlag = allInOneFlag;
    }

    /**
     * The four positioning flags are independent; a terminal reporting several systems simply has
     * several set to true.
     */
    public boolean isGpsFlag() {
        return gpsFlag;
    }

    public void setGpsFlag(boolean gpsFlag) {
        this.gpsFlag = gpsFlag;
    }

    public boolean isBdgpsFlag() {
        return bdgpsFlag;
    }

    public void setBdgpsFlag(boolean bdgpsFlag) {
        this.bdgpsFlag = bdgpsFlag;
    }

    public boolean isGlonassFlag() {
        return glonassFlag;
    }

    public void setGlonassFlag(boolean glonassFlag) {
        this.glonassFlag = glonassFlag;
    }

    public boolean isGalileoFlag() {
        return galileoFlag;
    }

    public void setGalileoFlag(boolean galileoFlag) {
        this.galileoFlag = galileoFlag;
    }

    /**
     * The communication flags from GPRS through TD-LTE each stand for one network type, and
     * otherFlag records support for any network not listed separately.
     */
    public boolean isGprsFlag() {
        return gprsFlag;
    }

    public void setGprsFlag(boolean gprsFlag) {
        this.gprsFlag = gprsFlag;
    }

    public boolean isCdmaFlag() {
        return cdmaFlag;
    }

    public void setCdmaFlag(boolean cdmaFlag) {
        this.cdmaFlag = cdmaFlag;
    }

    /**
     * With mixed-case capitals in the name, the bean property derived from this accessor is
     * tdSCDMAFlag.
     */
    public boolean isTdSCDMAFlag() {
        return tdSCDMAFlag;
    }

    public void setTdSCDMAFlag(boolean tdSCDMAFlag) {
        this.tdSCDMAFlag = tdSCDMAFlag;
    }

    public boolean isWcdmaFlag() {
        return wcdmaFlag;
    }

    public void setWcdmaFlag(boolean wcdmaFlag) {
        this.wcdmaFlag = wcdmaFlag;
    }

    public boolean isCdma2000Flag() {
        return cdma2000Flag;
    }

    public void setCdma2000Flag(boolean cdma2000Flag) {
        this.cdma2000Flag = cdma2000Flag;
    }

    public boolean isTdlteFlag() {
        return tdlteFlag;
    }

    public void setTdlteFlag(boolean tdlteFlag) {
        this.tdlteFlag = tdlteFlag;
    }

    public boolean isOtherFlag() {
        return otherFlag;
    }

    public void setOtherFlag(boolean otherFlag) {
        this.otherFlag = otherFlag;
    }

    /**
     * Prints all 23 fields in declaration order, with null strings shown as "null" and booleans as
     * true or false.
     */
    @Override
    public String toString() {
        // This string is built by hand, so a field added to the class appears here only if it is
        // also added to this line.
        return "VedioTerminalInfo [manufacturerId=" + manufacturerId + ", terminalModel=" + terminalModel + ", terminalId=" + terminalId + ", ICCID=" + ICCID + ", terminalHardwareVersion=" + terminalHardwareVersion + ", terminalSoftwareVersion=" + terminalSoftwareVersion + ", passengerVehicleFlag=" + passengerVehicleFlag + ", dangerousGoodsVehicleFlag=" + dangerousGoodsVehicleFlag + ", goodsVehicleFlag=" + goodsVehicleFlag + ", taxiFlag=" + taxiFlag + ", hardDiskVedioFlag=" + hardDiskVedioFlag + ", allInOneFlag=" + allInOneFlag + ", gpsFlag=" + gpsFlag + ", bdgpsFlag=" + bdgpsFlag + ", glonassFlag=" + glonassFlag + ", galileoFlag=" + galileoFlag + ", gprsFlag=" + gprsFlag + ", cdmaFlag=" + cdmaFlag + ", tdSCDMAFlag=" + tdSCDMAFlag + ", wcdmaFlag=" + wcdmaFlag + ", cdma2000Flag=" + cdma2000Flag + ", tdlteFlag=" + tdlteFlag + ", otherFlag=" + otherFlag + "]";
    }

}
