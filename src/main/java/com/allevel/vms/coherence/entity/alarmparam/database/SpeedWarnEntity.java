/*
 * Maps one row of B_SPEED_WARN_PARAM to a JPA entity. It carries one warn speed threshold and a
 * lastTime number beside the same organization, vehicle, vehicle-type and EfectObjectEnum fields
 * as SpeedAlarmEntity, but it has no addOrgCode. The getters carry the mapping, so state passes
 * through the getter and setter pairs.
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
@Table(name = "B_SPEED_WARN_PARAM")
public class SpeedWarnEntity implements Serializable {


    /**
     * Changing this number makes copies serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4162740958306192582L;

    private Integer speedWarnParamId;

    private EfectObjectEnum efectObject;

    private String orgCode;

    private Integer vehicleId;

    private Integer vehicleType;

    private Double warnSpeedValue;

    private Long lastTime;

    /**
     * The provider instantiates the entity through this constructor before filling it through the
     * setters.
     */
    public SpeedWarnEntity() {
    }

    public SpeedWarnEntity(Integer speedWarnParamId) {
        this.speedWarnParamId = speedWarnParamId;
    }

    /**
     * Arguments follow the field order.
     */
    public SpeedWarnEntity(Integer speedWarnParamId, EfectObjectEnum efectObject, String orgCode, Integer vehicleId,
                           Integer vehicleType, Double warnSpeedValue, Long lastTime) {
        this.speedWarnParamId = speedWarnParamId;
        this.efectObject = efectObject;
        this.orgCode = orgCode;
        this.vehicleId = vehicleId;
        this.vehicleType = vehicleType;
        this.warnSpeedValue = warnSpeedValue;
        this.lastTime = lastTime;
    }


    /**
     * No generator is declared, so the caller sets the key before persisting. The unique and
     * nullable flags only matter for generated DDL.
     */
    @Id
    @Column(name = "SPEED_WARN_PARAM_ID", unique = true, nullable = false, precision = 0)
    public Integer getSpeedWarnParamId() {
        return speedWarnParamId;
    }

    public void setSpeedWarnParamId(Integer speedWarnParamId) {
        this.speedWarnParamId = speedWarnParamId;
    }

    /**
     * The constant's position is stored, so reordering or inserting constants in EfectObjectEnum
     * changes what existing rows mean.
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
     * Length 16 only applies to generated DDL; the real limit is the existing column's.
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
        return this.vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Column(name = "VEHICLE_TYPE", precision = 0)
    public Integer getVehicleType() {
        return this.vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Precision 10 is a hint for schema generation and does not round the Double.
     */
    @Column(name = "WARN_SPEED_VALUE", precision = 10)
    public Double getWarnSpeedValue() {
        return this.warnSpeedValue;
    }

    public void setWarnSpeedValue(Double warnSpeedValue) {
        this.warnSpeedValue = warnSpeedValue;
    }

    /**
     * Kept as a Long without conversion; this class gives it no unit.
     */
    @Column(name = "LAST_TIME", precision = 0)
    public Long getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

}
