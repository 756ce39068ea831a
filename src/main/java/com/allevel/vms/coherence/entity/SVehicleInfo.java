/*
 * Serializable record of one vehicle's static data. It covers identity and organisation; links to
 * terminal, drivers and parking; physical and fuel figures; licence, insurance and inspection
 * dates; and display text such as terminal code, SIM number and driver name. equals and hashCode
 * read only vehicleId, so two records for the same vehicle are equal whatever else differs. A hash
 * set therefore keeps at most one record per vehicle, and each record must have its id set before
 * it goes into a set. Numeric fields are boxed and may be null. Dates are shared with callers,
 * since no accessor copies them.
 */
package com.allevel.vms.coherence.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * Static vehicle record, value of VEHICLE_CACHE; filled by Object2VehicleInfo from the
 * SELECT column names, so each column has one field here.
 */
public class SVehicleInfo implements Serializable {

	/**
	 * Fixed value, so vehicle records written earlier still deserialize after compatible edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * terAlarmSpeed, speed and warningSpeed are boxed Integers. Any of them may be null, so check
	 * before using one as a threshold, because unboxing null throws NullPointerException.
	 */
	private Integer terAlarmSpeed;
	private String functionCode;
	private String orgCode;
	/**
	 * This is the only field equals and hashCode read; set it before the object is added to any
	 * hash set or map.
	 */
	private Integer vehicleId;
	private String idNumber;
	private Integer typeId;
	/**
	 * terminalId, modelId, usageId, trademarkId, typeId and factoryId are boxed ids and read null
	 * when the link is absent.
	 */
	private Integer terminalId;
	private Integer modelId;
	private Integer usageId;
	private Integer trademarkId;
	private String pattern;
	private String regionProperty;
	/**
	 * colorId and colorIdNumberId are separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private Integer colorId;
	private Integer colorIdNumberId;
	private String engineType;
	private String engineNumber;
	private String frameNumber;
	/**
	 * isImport, scrapped, withPump and withOilPump are Integer markers, so compare them with
	 * equals against an Integer rather than unboxing them.
	 */
	private Integer isImport;
	private String fuelType;
	/**
	 * The displacement, mass, load, capacity and fuel figures are boxed Doubles, and an unset one
	 * is null. Arithmetic such as payLoad + kerbWeight unboxes both and throws if either is
	 * missing.
	 */
	private Double displacement;
	private Double displacementEnginepower;
	private Integer factoryId;
	private Double totalmass;
	private Double authorizedPayMass;
	private Double payLoad;
	private Double kerbWeight;
	private Integer scrapped;
	private String serviceType;
	private Double initWorkLoad;
	private String tinmaterial;
	private Integer authorizedCapacity;
	private Integer cabCapacity;
	private Double oilCanCapacity;
	private String transportType;
	private String tractorNumber;
	private Double loadingFuel;
	private Double unloadingFuel;
	private String travelLicence;
	/**
	 * The Date fields here and further down are handed out and stored as the same objects. Calling
	 * setTime on a returned Date changes the record itself, including a record that is still held
	 * elsewhere.
	 */
	private Date travelExpired;
	/**
	 * The photo URLs are kept as a single String; any splitting into separate URLs happens outside
	 * this class.
	 */
	private String travelPhotoUrls;
	private Date productDate;
	private Date buyDate;
	private Date vehicleExpired;
	private Date yearInspection;
	private Date yearInspectExpired;
	private Date payHighInsuranceDate;
	private Date payHighInsuranceExpired;
	private Date businessInsuranceDate;
	private Date businessInsuranceExpired;
	private Integer withPump;
	private String gpsModel;
	private String shortCode;
	private Integer withOilPump;
	private String issuingOrgans;
	private String transportPermits;
	private Date transportExpired;
	private String transportPhotoUrls;
	private String transportationType;
	/**
	 * vehiclestatus is a boxed Integer with no checks on its range here.
	 */
	private Integer vehiclestatus;
	private Integer speed;
	private Integer rinterval;
	private Integer warningSpeed;
	/**
	 * Use the accessors exactly as named: getPDriverId and getSDriverid differ in the case of
	 * their last part, and both return boxed ids that may be null.
	 */
	private Integer pDriverId;
	private Integer sDriverid;
	private Integer supercargoId;
	private String dataFrom;
	private String remark;
	private String tag;
	private Integer parkingId;
	/**
	 * terminalCode, orgName, simNum, driverName, terminalName, driverPhone and selfNumber are
	 * plain text carried with the record. Changing terminalId does not update them.
	 */
	private String terminalCode;
	private String orgName;
	private String simNum;
	private String driverName;
	private String terminalName;
	private String driverPhone;
	private String selfNumber;

	public Integer getTerAlarmSpeed() {
		return terAlarmSpeed;
	}

	public void setTerAlarmSpeed(Integer terAlarmSpeed) {
		this.terAlarmSpeed = terAlarmSpeed;
	}

	public String getFunctionCode() {
		return functionCode;
	}

	public void setFunctionCode(String functionCode) {
		this.functionCode = functionCode;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Integer getVehicleId() {
		return vehicleId;
	}

	/**
	 * Changing the id of a record that already sits in a HashSet changes its hash, so contains and
	 * remove will miss it. Take the record out, set the id, then add it back.
	 */
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public Integer getModelId() {
		return modelId;
	}

	public void setModelId(Integer modelId) {
		this.modelId = modelId;
	}

	public Integer getUsageId() {
		return usageId;
	}

	public void setUsageId(Integer usageId) {
		this.usageId = usageId;
	}

	public Integer getTrademarkId() {
		return trademarkId;
	}

	public void setTrademarkId(Integer trademarkId) {
		this.trademarkId = trademarkId;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getRegionProperty() {
		return regionProperty;
	}

	public void setRegionProperty(String regionProperty) {
		this.regionProperty = regionProperty;
	}

	public Integer getColorId() {
		return colorId;
	}

	public void setColorId(Integer colorId) {
		this.colorId = colorId;
	}

	public Integer getColorIdNumberId() {
		return colorIdNumberId;
	}

	public void setColorIdNumberId(Integer colorIdNumberId) {
		this.colorIdNumberId = colorIdNumberId;
	}

	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getFrameNumber() {
		return frameNumber;
	}

	public void setFrameNumber(String frameNumber) {
		this.frameNumber = frameNumber;
	}

	public Integer getIsImport() {
		return isImport;
	}

	public void setIsImport(Integer isImport) {
		this.isImport = isImport;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public Double getDisplacement() {
		return displacement;
	}

	public void setDisplacement(Double displacement) {
		this.displacement = displacement;
	}

	public Double getDisplacementEnginepower() {
		return displacementEnginepower;
	}

	public void setDisplacementEnginepower(Double displacementEnginepower) {
		this.displacementEnginepower = displacementEnginepower;
	}

	public Integer getFactoryId() {
		return factoryId;
	}

	public void setFactoryId(Integer factoryId) {
		this.factoryId = factoryId;
	}

	public Double getTotalmass() {
		return totalmass;
	}

	public void setTotalmass(Double totalmass) {
		this.totalmass = totalmass;
	}

	public Double getAuthorizedPayMass() {
		return authorizedPayMass;
	}

	public void setAuthorizedPayMass(Double authorizedPayMass) {
		this.authorizedPayMass = authorizedPayMass;
	}

	public Double getPayLoad() {
		return payLoad;
	}

	public void setPayLoad(Double payLoad) {
		this.payLoad = payLoad;
	}

	public Double getKerbWeight() {
		return kerbWeight;
	}

	public void setKerbWeight(Double kerbWeight) {
		this.kerbWeight = kerbWeight;
	}

	public Integer getScrapped() {
		return scrapped;
	}

	public void setScrapped(Integer scrapped) {
		this.scrapped = scrapped;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public Double getInitWorkLoad() {
		return initWorkLoad;
	}

	public void setInitWorkLoad(Double initWorkLoad) {
		this.initWorkLoad = initWorkLoad;
	}

	public String getTinmaterial() {
		return tinmaterial;
	}

	public void setTinmaterial(String tinmaterial) {
		this.tinmaterial = tinmaterial;
	}

	public Integer getAuthorizedCapacity() {
		return authorizedCapacity;
	}

	public void setAuthorizedCapacity(Integer authorizedCapacity) {
		this.authorizedCapacity = authorizedCapacity;
	}

	public Integer getCabCapacity() {
		return cabCapacity;
	}

	public void setCabCapacity(Integer cabCapacity) {
		this.cabCapacity = cabCapacity;
	}

	public Double getOilCanCapacity() {
		return oilCanCapacity;
	}

	public void setOilCanCapacity(Double oilCanCapacity) {
		this.oilCanCapacity = oilCanCapacity;
	}

	public String getTransportType() {
		return transportType;
	}

	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	public String getTractorNumber() {
		return tractorNumber;
	}

	public void setTractorNumber(String tractorNumber) {
		this.tractorNumber = tractorNumber;
	}

	public Double getLoadingFuel() {
		return loadingFuel;
	}

	public void setLoadingFuel(Double loadingFuel) {
		this.loadingFuel = loadingFuel;
	}

	public Double getUnloadingFuel() {
		return unloadingFuel;
	}

	public void setUnloadingFuel(Double unloadingFuel) {
		this.unloadingFuel = unloadingFuel;
	}

	public String getTravelLicence() {
		return travelLicence;
	}

	public void setTravelLicence(String travelLicence) {
		this.travelLicence = travelLicence;
	}

	public Date getTravelExpired() {
		return travelExpired;
	}

	public void setTravelExpired(Date travelExpired) {
		this.travelExpired = travelExpired;
	}

	public String getTravelPhotoUrls() {
		return travelPhotoUrls;
	}

	public void setTravelPhotoUrls(String travelPhotoUrls) {
		this.travelPhotoUrls = travelPhotoUrls;
	}

	public Date getProductDate() {
		return productDate;
	}

	public void setProductDate(Date productDate) {
		this.productDate = productDate;
	}

	public Date getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(Date buyDate) {
		this.buyDate = buyDate;
	}

	public Date getVehicleExpired() {
		return vehicleExpired;
	}

	public void setVehicleExpired(Date vehicleExpired) {
		this.vehicleExpired = vehicleExpired;
	}

	public Date getYearInspection() {
		return yearInspection;
	}

	public void setYearInspection(Date yearInspection) {
		this.yearInspection = yearInspection;
	}

	public Date getYearInspectExpired() {
		return yearInspectExpired;
	}

	public void setYearInspectExpired(Date yearInspectExpired) {
		this.yearInspectExpired = yearInspectExpired;
	}

	public Date getPayHighInsuranceDate() {
		return payHighInsuranceDate;
	}

	public void setPayHighInsuranceDate(Date payHighInsuranceDate) {
		this.payHighInsuranceDate = payHighInsuranceDate;
	}

	public Date getPayHighInsuranceExpired() {
		return payHighInsuranceExpired;
	}

	public void setPayHighInsuranceExpired(Date payHighInsuranceExpired) {
		this.payHighInsuranceExpired = payHighInsuranceExpired;
	}

	public Date getBusinessInsuranceDate() {
		return businessInsuranceDate;
	}

	public void setBusinessInsuranceDate(Date businessInsuranceDate) {
		this.businessInsuranceDate = businessInsuranceDate;
	}

	public Date getBusinessInsuranceExpired() {
		return businessInsuranceExpired;
	}

	public void setBusinessInsuranceExpired(Date businessInsuranceExpired) {
		this.businessInsuranceExpired = businessInsuranceExpired;
	}

	public Integer getWithPump() {
		return withPump;
	}

	public void setWithPump(Integer withPump) {
		this.withPump = withPump;
	}

	public String getGpsModel() {
		return gpsModel;
	}

	public void setGpsModel(String gpsModel) {
		this.gpsModel = gpsModel;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public Integer getWithOilPump() {
		return withOilPump;
	}

	public void setWithOilPump(Integer withOilPump) {
		this.withOilPump = withOilPump;
	}

	public String getIssuingOrgans() {
		return issuingOrgans;
	}

	public void setIssuingOrgans(String issuingOrgans) {
		this.issuingOrgans = issuingOrgans;
	}

	public String getTransportPermits() {
		return transportPermits;
	}

	public void setTransportPermits(String transportPermits) {
		this.transportPermits = transportPermits;
	}

	public Date getTransportExpired() {
		return transportExpired;
	}

	public void setTransportExpired(Date transportExpired) {
		this.transportExpired = transportExpired;
	}

	public String getTransportPhotoUrls() {
		return transportPhotoUrls;
	}

	public void setTransportPhotoUrls(String transportPhotoUrls) {
		this.transportPhotoUrls = transportPhotoUrls;
	}

	public String getTransportationType() {
		return transportationType;
	}

	public void setTransportationType(String transportationType) {
		this.transportationType = transportationType;
	}

	public Integer getVehiclestatus() {
		return vehiclestatus;
	}

	public void setVehiclestatus(Integer vehiclestatus) {
		this.vehiclestatus = vehiclestatus;
	}

	/**
	 * speed is an Integer here while position reports carry speed as a float, so comparing the two
	 * needs a conversion.
	 */
	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getRinterval() {
		return rinterval;
	}

	public void setRinterval(Integer rinterval) {
		this.rinterval = rinterval;
	}

	public Integer getWarningSpeed() {
		return warningSpeed;
	}

	public void setWarningSpeed(Integer warningSpeed) {
		this.warningSpeed = warningSpeed;
	}

	/**
	 * Returns the boxed primary driver id as stored, or null when none is set.
	 */
	public Integer getPDriverId() {
		return pDriverId;
	}

	public void setPDriverId(Integer pDriverId) {
		this.pDriverId = pDriverId;
	}

	public Integer getSDriverid() {
		return sDriverid;
	}

	public void setSDriverid(Integer sDriverid) {
		this.sDriverid = sDriverid;
	}

	public Integer getSupercargoId() {
		return supercargoId;
	}

	public void setSupercargoId(Integer supercargoId) {
		this.supercargoId = supercargoId;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getParkingId() {
		return parkingId;
	}

	public void setParkingId(Integer parkingId) {
		this.parkingId = parkingId;
	}

	public String getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getSimNum() {
		return simNum;
	}

	public void setSimNum(String simNum) {
		this.simNum = simNum;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getSelfNumber() {
		return selfNumber;
	}

	public void setSelfNumber(String selfNumber) {
		this.selfNumber = selfNumber;
	}

	// Compared by vehicle id: rows go into HashSets per org.
	@Override
	public int hashCode() {
		// A null id hashes to 0. Otherwise the hash is the id itself, so vehicle 77 hashes to 77
		// and equal ids always share a bucket.
		return vehicleId == null ? 0 : vehicleId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Identity shortcut: the same object is always equal to itself, even when its id is null.
		if (this == obj) return true;
		// instanceof is false for null and true for subclasses, so equals(null) returns false
		// without a separate check.
		if (!(obj instanceof SVehicleInfo)) return false;
		SVehicleInfo o = (SVehicleInfo) obj;
		// Only the ids are compared. Adding a newer record for a vehicle to a HashSet that already
		// holds one returns false and keeps the older object, and all records with a null id count
		// as one.
		return vehicleId == null ? o.vehicleId == null : vehicleId.equals(o.vehicleId);
	}
}
