/*
 * Maps one row of B_SPEED_ALARM_PARAM to a JPA entity. It holds a single alarm speed threshold, a
 * lastTime number and an addOrgCode beside the organization, vehicle, vehicle-type and
 * EfectObjectEnum fields. The annotations are on the getters, so the provider reads and writes
 * state through the getter and setter pairs.
 */
package com.allevel.vms.coherence.entity.alarmparam.database;

import com.allevel.vms.coherence.entity.alarmparam.EfectObjectEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "B_SPEED_ALARM_PARAM")
public class SpeedAlarmEntity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Integer speedAlarmParamId;
    private EfectObjectEnum efectObject;
    private String orgCode;
    private Integer vehicleId;
    private Integer vehicleType;
    private Double alarmSpeedValue;
    private Long lastTime;
    private String addOrgCode;

    /**
     * The provider needs this no-argument constructor to instantiate the entity before calling the
     * setters.
     */
    public SpeedAlarmEntity() {
    }

    public SpeedAlarmEntity(Integer speedAlarmParamId) {
        this.speedAlarmParamId = speedAlarmParamId;
    }

    /**
     * Arguments follow the field order, so each value goes to the property of the same position.
     */
    public SpeedAlarmEntity(Integer speedAlarmParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId, Integer vehicleType,
                            Double alarmSpeedValue, Long lastTime, String addOrgCode) {
        this.speedAlarmParamId = speedAlarmParamId;
        this.efectObject = efectObject;
        this.orgCode = orgCode;
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.alarmSpeedValue = alarmSpeedValue;
        this.lastTime = lastTime;
        this.addOrgCode = addOrgCode;
    }


    /**
     * The key has no generator, so it must be set before persisting. Precision 38 with scale 0
     * only affects generated DDL.
     */
    @Id
    @Column(name = "SPEED_ALARM_PARAM_ID", unique = true, nullable = false, precision = 38, scale = 0)
    public Integer getSpeedAlarmParamId() {
        return speedAlarmParamId;
    }

    public void setSpeedAlarmParamId(Integer speedAlarmParamId) {
        this.speedAlarmParamId = speedAlarmParamId;
    }

    /**
     * Ordinal storage means reordering or inserting constants in EfectObjectEnum changes the
     * meaning of stored rows.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "EFECT_OBJECT", precision = 0)
    public EfectObjectEnum getEfectObject() {
        return efectObject;
    }

    public void setEfectObject(EfectObjectEnum efectObject) {
        this.efectObject = efectObject;
    }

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

    @Column(name = "ALARM_SPEED_VALUE", nullable = true, precision = 10, scale = 2)
    public Double getAlarmSpeedValue() {
        return alarmSpeedValue;
    }

    public void setAlarmSpeedValue(Double alarmSpeedValue) {
        this.alarmSpeedValue = alarmSpeedValue;
    }

    /**
     * Stored as a Long without any conversion. This class fixes no unit for it.
     */
    @Column(name = "LAST_TIME", nullable = true)
    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }
    @Column(name = "ADD_ORG_CODE", nullable = true)
    public String getAddOrgCode() {
        return addOrgCode;
    }

    public void setAddOrgCode(String addOrgCode) {
        this.addOrgCode = addOrgCode;
    }

}
