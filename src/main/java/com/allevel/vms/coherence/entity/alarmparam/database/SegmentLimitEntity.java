/*
 * Maps one row of B_SEGMENT_LIMIT_ALARM to a JPA entity that ties speed thresholds to a road
 * segment. The segment is stored as a JTS Geometry together with road and segment names. It keeps
 * separate day and night warn speeds but only one alarm speed, plus the start and end of the day
 * and night periods. The annotations are on the getters, so the provider reads state through the
 * getters and writes it back through the setters. Renaming an accessor pair therefore renames the
 * mapped property.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "B_SEGMENT_LIMIT_ALARM")
public class SegmentLimitEntity implements Serializable {

    /**
     * Changing this number makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 2540631514174550034L;
    private Integer segmentLimitAlarmId;  // id
    private EfectObjectEnum efectObject;   //  对象类型
    private String orgCode;               // 机构代码
    private Integer vehicleId;      // 对象编号
    private Integer vehicleType;    // 车辆类型
    private Double nightWarnSpeedValue;  // 夜间限速阀值
    private Double dayWarnSpeedValue;    // 昼间限速阀值
    private Double alarmSpeedValue;    // 报警限速阀值
    private String roadName;      //  路名
    private String segmentName;   // 路段名
    /**
     * The type is JTS Geometry, so the field accepts any geometry kind and does not restrict it to
     * polygons.
     */
    private Geometry segmentRange;   // 路段  多边形选择
    private String remark;     // 备注
    private Date dayStartTime;   // 白天开始时间
    private Date dayEndTime;     // 白天结束时间
    private Date nightStartTime;  // 夜间开始时间
    private Date nightEndTime;   // 夜间结束时间


    /**
     * Required by the provider, which instantiates the entity this way before filling it through
     * the setters.
     */
    public SegmentLimitEntity() {}

    /**
     * Sets only the key and leaves every other property null.
     */
    public SegmentLimitEntity(Integer segmentLimitAlarmId) {
        this.segmentLimitAlarmId = segmentLimitAlarmId;
    }

    /**
     * The night warn speed comes before the day warn speed here, the reverse of
     * RoadLevelAlarmEntity. All three speeds are Double, so swapped arguments still compile and
     * land in the wrong columns.
     */
    public SegmentLimitEntity(Integer segmentLimitAlarmId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
                              Integer vehicleType, Double nightWarnSpeedValue, Double dayWarnSpeedValue, Double alarmSpeedValue,
                              String roadName, String segmentName, Geometry segmentRange, String remark, Date dayStartTime,
                              Date dayEndTime, Date nightStartTime, Date nightEndTime) {
        this.segmentLimitAlarmId = segmentLimitAlarmId;
        this.efectObject = efectObject;
        this.orgCode = orgCode;
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.nightWarnSpeedValue = nightWarnSpeedValue;
        this.dayWarnSpeedValue = dayWarnSpeedValue;
        this.alarmSpeedValue = alarmSpeedValue;
        this.roadName = roadName;
        this.segmentName = segmentName;
        this.segmentRange = segmentRange;
        this.remark = remark;
        this.dayStartTime = dayStartTime;
        this.dayEndTime = dayEndTime;
        this.nightStartTime = nightStartTime;
        this.nightEndTime = nightEndTime;
    }


    /**
     * No generator is declared, so the caller assigns the key before persisting. Precision 38 with
     * scale 0 only describes a 38-digit whole number for generated DDL.
     */
    @Id
    @Column(name = "SEGMENT_LIMIT_ALARM_ID", unique = true, nullable = false, precision = 38, scale = 0)
    public Integer getSegmentLimitAlarmId() {
        return segmentLimitAlarmId;
    }

    public void setSegmentLimitAlarmId(Integer segmentLimitAlarmId) {
        this.segmentLimitAlarmId = segmentLimitAlarmId;
    }

    /**
     * Stored as the constant's ordinal, so reordering or inserting constants in EfectObjectEnum
     * changes what existing rows mean.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "EFECT_OBJECT", nullable = true)
    public EfectObjectEnum getEfectObject() {
        return efectObject;
    }

    public void setEfectObject(EfectObjectEnum efectObject) {
        this.efectObject = efectObject;
    }

    /**
     * nullable = true is already the annotation default. With no length given, generated DDL falls
     * back to the default string length of 255.
     */
    @Column(name = "ORG_CODE", nullable = true)
    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    @Column(name = "VEHICLE_ID", nullable = true)
    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Column(name = "VEHICLE_TYPE", nullable = true)
    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    @Column(name = "NIGHT_WARN_SPEED_VALUE", nullable = true, precision = 10, scale = 2)
    public Double getNightWarnSpeedValue() {
        return nightWarnSpeedValue;
    }

    public void setNightWarnSpeedValue(Double nightWarnSpeedValue) {
        this.nightWarnSpeedValue = nightWarnSpeedValue;
    }

    /**
     * Day and night warn speeds are stored separately, but both periods share the single
     * alarmSpeedValue below.
     */
    @Column(name = "DAY_WARN_SPEED_VALUE", nullable = true, precision = 10, scale = 2)
    public Double getDayWarnSpeedValue() {
        return dayWarnSpeedValue;
    }

    public void setDayWarnSpeedValue(Double dayWarnSpeedValue) {
        this.dayWarnSpeedValue = dayWarnSpeedValue;
    }

    /**
     * Only one alarm speed exists here, against two warn speeds. No precision or scale is given,
     * unlike the warn columns.
     */
    @Column(name = "ALARM_SPEED_VALUE", nullable = true)
    public Double getAlarmSpeedValue() {
        return alarmSpeedValue;
    }

    public void setAlarmSpeedValue(Double alarmSpeedValue) {
        this.alarmSpeedValue = alarmSpeedValue;
    }

    @Column(name = "ROAD_NAME", nullable = true)
    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    @Column(name = "SEGMENT_NAME", nullable = true)
    public String getSegmentName() {
        return segmentName;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }

    @Type(type = "org.hibernate.spatial.GeometryType")
    @Column(name = "SEGMENT_RANGE", nullable = true)
    public Geometry getSegmentRange() {
        return segmentRange;
    }

    public void setSegmentRange(Geometry segmentRange) {
        this.segmentRange = segmentRange;
    }

    @Column(name = "REMARK", nullable = true)
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The period boundaries are independent Date values with no ordering check, so a start after
     * its end is accepted.
     */
    @Column(name = "DAY_START_TIME", nullable = true)
    public Date getDayStartTime() {
        return dayStartTime;
    }

    public void setDayStartTime(Date dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    @Column(name = "DAY_END_TIME", nullable = true)
    public Date getDayEndTime() {
        return dayEndTime;
    }

    public void setDayEndTime(Date dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    @Column(name = "NIGHT_START_TIME", nullable = true)
    public Date getNightStartTime() {
        return nightStartTime;
    }

    public void setNightStartTime(Date nightStartTime) {
        this.nightStartTime = nightStartTime;
    }

    @Column(name = "NIGHT_END_TIME", nullable = true)
    public Date getNightEndTime() {
        return nightEndTime;
    }

    public void setNightEndTime(Date nightEndTime) {
        this.nightEndTime = nightEndTime;
    }
}
