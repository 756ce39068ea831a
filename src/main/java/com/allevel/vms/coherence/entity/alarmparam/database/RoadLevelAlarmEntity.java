/*
 * Maps one row of table B_ROAD_LEVEL_ALARM_PARAM to a JPA entity. It holds separate warn and alarm
 * speed thresholds for day and night, the boundaries of the day and night periods, a road name and
 * level, and the organization, vehicle and vehicle-type fields beside an EfectObjectEnum value.
 * The mapping annotations sit on the getters, so the provider uses property access. It reads state
 * through the getters and writes it back through the setters on load, so renaming an accessor pair
 * changes the mapped property. The class only stores values and compares none of them.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "B_ROAD_LEVEL_ALARM_PARAM")
public class RoadLevelAlarmEntity implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier load again after compatible
     * edits. Changing the number makes those copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5542385252435953433L;
    private Integer roadLevelAlarmParamId;
    private EfectObjectEnum efectObject;
    private String orgCode;
    private Integer vehicleId;
    private Integer vehicleType;
    private String roadName;
    private Double roadLevel;
    private Double dayWarnSpeedValue;
    private Double nightWarnSpeedValue;
    private Double dayAlarmSpeedValue;
    private Double nightAlarmSpeedValue;
    private Date dayTimeStart;
    private Date dayTimeEnd;
    private Date nightTimeStart;
    private Date nightTimeEnd;
    private String remark;


    /**
     * The provider creates the entity through this no-argument constructor before it calls the
     * setters, so the constructor has to stay.
     */
    public RoadLevelAlarmEntity() {}

    /**
     * Sets only the key and leaves every other property null.
     */
    public RoadLevelAlarmEntity(Integer roadLevelAlarmParamId) {
        this.roadLevelAlarmParamId = roadLevelAlarmParamId;
    }

    /**
     * Argument order differs from field order: the two alarm speeds come last, after remark, not
     * after the warn speeds. The neighbouring parameters share the types Double and Date, so a
     * call written in field order still compiles but stores values in the wrong columns.
     */
    public RoadLevelAlarmEntity(Integer roadLevelAlarmParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
                                Integer vehicleType, String roadName, Double roadLevel, Double dayWarnSpeedValue, Double nightWarnSpeedValue,
                                Date dayTimeStart, Date dayTimeEnd, Date nightTimeStart, Date nightTimeEnd, String remark,
                                Double dayAlarmSpeedValue, Double nightAlarmSpeedValue) {
        this.roadLevelAlarmParamId = roadLevelAlarmParamId;
        this.efectObject = efectObject;
        this.orgCode = orgCode;
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.roadName = roadName;
        this.roadLevel = roadLevel;
        this.dayWarnSpeedValue = dayWarnSpeedValue;
        this.nightWarnSpeedValue = nightWarnSpeedValue;
        this.dayTimeStart = dayTimeStart;
        this.dayTimeEnd = dayTimeEnd;
        this.nightTimeStart = nightTimeStart;
        this.nightTimeEnd = nightTimeEnd;
        this.remark = remark;
        this.dayAlarmSpeedValue = dayAlarmSpeedValue;
        this.nightAlarmSpeedValue = nightAlarmSpeedValue;
    }


    /**
     * No generator is declared, so the caller must assign roadLevelAlarmParamId before persisting.
     * The unique, nullable and precision settings only shape generated DDL.
     */
    @Id
    @Column(name = "ROAD_LEVEL_ALARM_PARAM_ID", unique = true, nullable = false, precision = 0)
    public Integer getRoadLevelAlarmParamId() {
        return roadLevelAlarmParamId;
    }

    public void setRoadLevelAlarmParamId(Integer roadLevelAlarmParamId) {
        this.roadLevelAlarmParamId = roadLevelAlarmParamId;
    }

    /**
     * Ordinal mapping stores the constant's position: the first constant is written as 0 and the
     * second as 1. Inserting or reordering constants in EfectObjectEnum therefore changes the
     * meaning of rows already stored.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "EFECT_OBJECT", precision = 0)
    public EfectObjectEnum getEfectObject() {
        return efectObject;
    }

    public void setEfectObject(EfectObjectEnum efectObject) {
        this.efectObject = efectObject;
    }

    /**
     * Length 16 only applies when the schema is generated. The limit actually enforced is the one
     * on the existing column.
     */
    @Column(name = "ORG_CODE", length = 16)
    public String getOrgCode() {
        return this.orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @Column(name = "VEHICLE_ID", precision = 0)
    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Column(name = "VEHICLE_TYPE", precision = 0)
    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Column(name = "ROAD_NAME", length = 100)
    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    @Column(name = "ROAD_LEVEL", precision = 0)
    public Double getRoadLevel() {
        return roadLevel;
    }

    public void setRoadLevel(Double roadLevel) {
        this.roadLevel = roadLevel;
    }

    /**
     * Warn and alarm thresholds are kept per period, four in all, whereas SegmentLimitEntity keeps
     * a single alarm value.
     */
    @Column(name = "DAY_WARN_SPEED_VALUE", precision = 10)
    public Double getDayWarnSpeedValue() {
        return dayWarnSpeedValue;
    }

    public void setDayWarnSpeedValue(Double dayWarnSpeedValue) {
        this.dayWarnSpeedValue = dayWarnSpeedValue;
    }

    @Column(name = "NIGHT_WARN_SPEED_VALUE", precision = 10)
    public Double getNightWarnSpeedValue() {
        return nightWarnSpeedValue;
    }

    public void setNightWarnSpeedValue(Double nightWarnSpeedValue) {
        this.nightWarnSpeedValue = nightWarnSpeedValue;
    }

    @Column(name = "DAY_ALARM_SPEED_VALUE", precision = 10)
    public Double getDayAlarmSpeedValue() {
        return dayAlarmSpeedValue;
    }

    public void setDayAlarmSpeedValue(Double dayAlarmSpeedValue) {
        this.dayAlarmSpeedValue = dayAlarmSpeedValue;
    }

    @Column(name = "NIGHT_ALARM_SPEED_VALUE", precision = 10)
    public Double getNightAlarmSpeedValue() {
        return nightAlarmSpeedValue;
    }

    public void setNightAlarmSpeedValue(Double nightAlarmSpeedValue) {
        this.nightAlarmSpeedValue = nightAlarmSpeedValue;
    }

    /**
     * The four period boundaries are plain Date values with no pairing check, so a start later
     * than its end is stored as given.
     */
    @Column(name = "DAY_TIME_START")
    public Date getDayTimeStart() {
        return dayTimeStart;
    }

    public void setDayTimeStart(Date dayTimeStart) {
        this.dayTimeStart = dayTimeStart;
    }

    @Column(name = "DAY_TIME_END")
    public Date getDayTimeEnd() {
        return dayTimeEnd;
    }

    public void setDayTimeEnd(Date dayTimeEnd) {
        this.dayTimeEnd = dayTimeEnd;
    }

    @Column(name = "NIGHT_TIME_START")
    public Date getNightTimeStart() {
        return nightTimeStart;
    }

    public void setNightTimeStart(Date nightTimeStart) {
        this.nightTimeStart = nightTimeStart;
    }

    @Column(name = "NIGHT_TIME_END")
    public Date getNightTimeEnd() {
        return nightTimeEnd;
    }

    public void setNightTimeEnd(Date nightTimeEnd) {
        this.nightTimeEnd = nightTimeEnd;
    }

    @Column(name = "REMARK", length = 500)
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
