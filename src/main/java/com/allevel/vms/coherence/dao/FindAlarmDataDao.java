/*
 * Loads every alarm setting from the VMS persistence unit with JPQL, copies each entity into its
 * matching parameter object, and returns the lists to the caller. Area and road outlines are
 * fetched by polygon id from the VMSGIS unit and passed on as WKT text. Business points are turned
 * into WKT points from their stored longitude and latitude. When the main query of a loader fails,
 * the error is logged and an empty result is used, so most loaders return an empty list rather
 * than throwing. Stop conditions come from a code/value table, and three-stop records are joined
 * with their vehicle links in memory.
 */
package com.allevel.vms.coherence.dao;

import com.allevel.vms.coherence.entity.alarmparam.BlindWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.FatigueDrivingAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.LineKeyPointWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.LocationLostWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.NetworkSignalLostParam;
import com.allevel.vms.coherence.entity.alarmparam.NotArriveOnTimeParam;
import com.allevel.vms.coherence.entity.alarmparam.NotLeaveOnTimeParam;
import com.allevel.vms.coherence.entity.alarmparam.RiskAreaWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.RoadLevelAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.SegmentLimitAlarm;
import com.allevel.vms.coherence.entity.alarmparam.SpeedAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.SpeedWarnParam;
import com.allevel.vms.coherence.entity.alarmparam.StopCondition;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveInAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveOutAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopDriveParkAlarm;
import com.allevel.vms.coherence.entity.alarmparam.StopOuttimeAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.ThreeHandedLetter;
import com.allevel.vms.coherence.entity.alarmparam.YawAlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.database.AlarmParam;
import com.allevel.vms.coherence.entity.alarmparam.database.BehicleStatiList;
import com.allevel.vms.coherence.entity.alarmparam.database.BlindWarnEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.BusinessPoint;
import com.allevel.vms.coherence.entity.alarmparam.database.FatigueDrivingAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.GisBusinessArea;
import com.allevel.vms.coherence.entity.alarmparam.database.GisBusinessRoad;
import com.allevel.vms.coherence.entity.alarmparam.database.LineKeyPointWarnEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.LocationLostWarnEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.NetworkSignalLostEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.NotArriveOnTimeEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.NotLeaveOnTimeEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.RiskAreaWarnEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.RoadLevelAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.SegmentLimitEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.SpeedAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.SpeedWarnEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.StopDriveInEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.StopDriveOutAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.StopDriveParkAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.StopOuttimeAlarmEntity;
import com.allevel.vms.coherence.entity.alarmparam.database.ThreeAndVehicle;
import com.allevel.vms.coherence.entity.alarmparam.database.YawAlarmEntity;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.apache.log4j.Logger;

/**
 * 报警设置查询，使用JPA方式
 */
public class FindAlarmDataDao {

	/**
	 * Two persistence units are used: VMS for alarm settings and business points, and VMSGIS for
	 * area and road shapes. Both factories are static, so they are created once when the class
	 * loads. Each instance has managers of its own, so a load reads the rows as they are then and
	 * no manager is shared between threads.
	 */
	private static EntityManagerFactory factory = Persistence
			.createEntityManagerFactory("VMS");
	private static EntityManagerFactory gisFactory = Persistence
			.createEntityManagerFactory("VMSGIS");
	/**
	 * Created with each instance from the shared VMS factory. Every loader except the two GIS
	 * lookups runs its queries through this one manager, so all calls on one instance share one
	 * persistence context.
	 */
	private EntityManager manager = factory.createEntityManager();
	/**
	 * Used only by getGisBusinessArea and getGisBusinessRoad, which read shapes from the VMSGIS
	 * unit.
	 */
	private EntityManager gisManager = gisFactory.createEntityManager();
	private static final Logger logger = Logger.getLogger(FindAlarmDataDao.class);
	public FindAlarmDataDao() {
		super();
	}
	

	/*进出指定区域报警*/
	public List<StopDriveInAlarm> findStopDriveInAlarmAll() {
		// Reads all drive-in area rows. If the query fails, the error is logged and an empty list
		// is used, so the caller gets an empty list instead of an exception.
		String sql = "from StopDriveInEntity";
		List<StopDriveInEntity> resultList = null;
		try {
			Query query = manager.createQuery(sql, StopDriveInEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<StopDriveInEntity>();
		}

		// The output keeps the query's row order, with exactly one param per entity.
		List<StopDriveInAlarm> result = new ArrayList<StopDriveInAlarm>();
		for (StopDriveInEntity item : resultList) {
			StopDriveInAlarm param = new StopDriveInAlarm();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaName(item.getAreaName());
			param.setAreaProperty(item.getAreaProperty());
			// The outline is looked up only when the row names a polygon. If there is no id, or no
			// matching GIS row, the area range stays unset, because getGisBusinessArea returns ""
			// for a missing row and that value is not stored.
			if (item.getPolygonId() != null) {
				String text = getGisBusinessArea(item.getPolygonId());
				if (text != null && text != "")
					param.setAreaRange(text);
			}
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setStopDriveInAlarmId(item.getStopDriveInAlarmId());
			param.setRadius(item.getRadius());
			param.setVehicleId(item.getVehicleId());
			result.add(param);
		}
		return result;
	}


	/**
	 * Has the same shape as the drive-in loader but reads the drive-out rows; the outline again
	 * comes from the GIS unit by polygon id.
	 */
	public List<StopDriveOutAlarm> findStopDriveOutAlarmAll() {
		String sql = "from StopDriveOutAlarmEntity";
		List<StopDriveOutAlarmEntity> resultList = null;
		try {
			Query query = manager.createQuery(sql, StopDriveOutAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<StopDriveOutAlarmEntity>();
		}
		List<StopDriveOutAlarm> result = new ArrayList<StopDriveOutAlarm>();
		for (StopDriveOutAlarmEntity item : resultList) {
			StopDriveOutAlarm param = new StopDriveOutAlarm();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaName(item.getAreaName());
			param.setAreaProperty(item.getAreaProperty());
					if (item.getPolygonId() != null) {
						String text = getGisBusinessArea(item.getPolygonId());
						if (text != null && text != "")
							param.setAreaRange(text);
					}
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRadius(item.getRadius());
			param.setRemark(item.getRemark());
			param.setStopDriveOutAlarmId(item.getStopDriveOutAlarmId());
			param.setVehicleId(item.getVehicleId());
			result.add(param);
		}
		return result;
	}
	/*盲区报警*/
	public List<BlindWarnParam> findBlindWarnParamAll() {
		// Blind-zone rows: besides the shared area fields and the GIS outline, warnRange and
		// areaType are copied.
		String sql = "from BlindWarnEntity";
		List<BlindWarnEntity> resultList = null;
		try {
			Query query = manager.createQuery(sql, BlindWarnEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<BlindWarnEntity>();
		}

		List<BlindWarnParam> result = new ArrayList<BlindWarnParam>();
		for (BlindWarnEntity item : resultList) {
			BlindWarnParam param = new BlindWarnParam();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaName(item.getAreaName());
			param.setAreaProperty(item.getAreaProperty());
			if (item.getPolygonId() != null) {
				String text = getGisBusinessArea(item.getPolygonId());
				if (text != null && text != "")
					param.setAreaRange(text);
			}
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setBlindWarnParamId(item.getBlindWarnParamId());
			param.setVehicleId(item.getVehicleId());
			param.setWarnRange(item.getWarnRange());

			param.setAreaType(item.getAreaType());
			result.add(param);
		}
		return result;
	}

	/*疲劳驾驶*/
	public List<FatigueDrivingAlarmParam> findFatigueDrivingAlarmParamAll() {
		// Fatigue rows carry no geometry, so each entity maps straight across, and maxLastKm,
		// maxLastTime and minRestTime are copied unchanged.
		String sql = "from FatigueDrivingAlarmEntity";
		List<FatigueDrivingAlarmEntity> resultList = null;
		try {
			Query query = manager.createQuery(sql, FatigueDrivingAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<FatigueDrivingAlarmEntity>();
		}

		List<FatigueDrivingAlarmParam> result = new ArrayList<FatigueDrivingAlarmParam>();
		for (FatigueDrivingAlarmEntity item : resultList) {
			FatigueDrivingAlarmParam param = new FatigueDrivingAlarmParam();
			param.setEfectObject(item.getEfectObject());
			param.setFatigueDrivingAlarmParamId(item
					.getFatigueDrivingAlarmParamId());
			param.setMaxLastKm(item.getMaxLastKm());
			param.setMaxLastTime(item.getMaxLastTime());
			param.setMinRestTime(item.getMinRestTime());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			result.add(param);
		}
		return result;
	}
	/*获取点业务数据*/
	public BusinessPoint findBusinessPointById(Integer id)
	{
		// Never returns null. When no row matches or the query fails, this fresh, unfilled
		// BusinessPoint is returned, so every caller's null check passes.
		BusinessPoint point = new BusinessPoint();
		// Native SQL against B_BUSINESS_POINT with the id appended as text. Callers only pass a
		// non-null id, so the WHERE clause compares against a concrete number.
		String sql = new StringBuilder("select * ")
		.append(" From B_BUSINESS_POINT")
		.append(" where BADDR_ID=").append(id).toString();
		List<BusinessPoint> points = null;
		try {
			Query query = manager.createNativeQuery(sql, BusinessPoint.class);
			points = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			points = new ArrayList<BusinessPoint>();
		}
		// If several rows share the id, only the first one is used.
		if (points != null && points.size() > 0) {
			point = points.get(0);
		}
		return point;
	}

	/*关键点报警设置*/
	public List<LineKeyPointWarnParam> findLineKeyPointWarnParamAll() {
		String sql = "from LineKeyPointWarnEntity";
		// This initial empty list is replaced either by the query result or, on failure, by
		// another empty list.
		List<LineKeyPointWarnEntity> list = new ArrayList<LineKeyPointWarnEntity>();
		try {
			Query query = manager.createQuery(sql, LineKeyPointWarnEntity.class);
			list = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			list = new ArrayList<LineKeyPointWarnEntity>();
		}
		List<LineKeyPointWarnParam> resultList = new ArrayList<LineKeyPointWarnParam>();
		for (LineKeyPointWarnEntity item : list) {
			LineKeyPointWarnParam param = new LineKeyPointWarnParam();
			param.setBusinessPointType(item.getBusinessPointType());
			// A row without a business point gets neither a point name nor a point geometry.
			if (item.getBusinessPointId() != null) {
				BusinessPoint point = findBusinessPointById(item
						.getBusinessPointId());
				if (point != null) {
					param.setBusinessPointName(point.getBusinesAddressName());
					// The point is written as WKT text from the stored coordinates, parsed, and
					// written back with toText, so the param holds normalised WKT. For example,
					// lon 116.4 and lat 39.9 give "POINT(116.4  39.9)" in and "POINT (116.4 39.9)"
					// out; the double space is accepted because WKTReader splits on any
					// whitespace.
					WKTReader read = new WKTReader();
					try {
						Geometry geo = read.read(new StringBuilder("POINT(").append(point.getLon()).append("  ").append(point.getLat()).append(")").toString());
						if (geo != null) {
							param.setPointGeometry(geo.toText());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
			}
			param.setEfectObject(item.getEfectObject());
			param.setLineKeyPointWarnParamId(item.getLineKeyPointWarnParamId());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setVehicleId(item.getVehicleId());
			param.setWarnRange(item.getWarnRange());
			resultList.add(param);
		}

		return resultList;
	}

	/*终端失去定位报警*/
	public List<LocationLostWarnParam> findLocationLostWarnParamAll() {
		// Only three detection thresholds are copied: distance, count and time.
		String sql = "from LocationLostWarnEntity";
		List<LocationLostWarnEntity> resultList = new ArrayList<LocationLostWarnEntity>();
		try {
			Query query = manager.createQuery(sql,
					LocationLostWarnEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<LocationLostWarnEntity>();
		}
		List<LocationLostWarnParam> result = new ArrayList<LocationLostWarnParam>();
		for (LocationLostWarnEntity item : resultList) {
			LocationLostWarnParam param = new LocationLostWarnParam();
			param.setDetemineDistance(item.getDetemineDistance());
			param.setDetemineNumber(item.getDetemineNumber());
			param.setDetemineTime(item.getDetemineTime());
			// Each param gets the fixed id 1; the row's own id is not read.
			param.setLocationLostWarnParamId(1);
			result.add(param);
		}
		return result;
	}

	/*网络信号丢失*/
	public List<NetworkSignalLostParam> findNetworkSignalLostParamAll() {
		// Only the id and the sweep spacing are copied.
		String sql = "from NetworkSignalLostEntity";
		List<NetworkSignalLostEntity> resultList = new ArrayList<NetworkSignalLostEntity>();
		try {
			Query query = manager.createQuery(sql, NetworkSignalLostEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<NetworkSignalLostEntity>();
		}
		List<NetworkSignalLostParam> result = new ArrayList<NetworkSignalLostParam>();
		for (NetworkSignalLostEntity item : resultList) {
			NetworkSignalLostParam param = new NetworkSignalLostParam();
			param.setNetworkSignalLostParamId(item
					.getNetworkSignalLostParamId());
			param.setSweepSpacing(item.getSweepSpacing());
			result.add(param);
		}
		return result;
	}

	/*未按时达到报警*/
	public List<NotArriveOnTimeParam> findNotArriveOnTimeParamAll() {
		String sql = "from NotArriveOnTimeEntity";
		List<NotArriveOnTimeEntity> list = new ArrayList<NotArriveOnTimeEntity>();
		try {
			Query query = manager.createQuery(sql, NotArriveOnTimeEntity.class);
			list = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			list = new ArrayList<NotArriveOnTimeEntity>();
		}
		List<NotArriveOnTimeParam> resultList = new ArrayList<NotArriveOnTimeParam>();
		for (NotArriveOnTimeEntity item : list) {
			NotArriveOnTimeParam param = new NotArriveOnTimeParam();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaOrPointName(item.getAreaOrPointName());
			// The row's own stored area shape is used first, converted to WKT.
			if (item.getAreaRange() != null)
				param.setAreaRange(item.getAreaRange().toText());
			param.setArriveTime(item.getArriveTime());
			param.setBusinessDataProperty(item.getBusinessDataProperty());
			param.setBusinessDataType(item.getBusinessDataType());
			param.setBusinessPointRadius(item.getBusinessPointRadius());
			param.setEfectObject(item.getEfectObject());
			param.setNotArriveOnTimeParamId(item.getNotArriveOnTimeParamId());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setVehicleId(item.getVehicleId());
			// When a business point is set, its WKT point replaces the area range set above. The
			// point therefore takes precedence over the stored area shape.
			if (item.getBusinessPointId() != null) {
				BusinessPoint point = findBusinessPointById(item
						.getBusinessPointId());
				if (point != null) {
					WKTReader read = new WKTReader();
					try {
						// Uses the same lon/lat-to-WKT round trip as the key-point loader; if
						// parsing fails, the earlier area range is kept.
						Geometry geo = read.read(new StringBuilder("POINT(")
								.append(point.getLon()).append("  ")
								.append(point.getLat()).append(")")
								.toString());
						if (geo != null) {
							param.setAreaRange(geo.toText());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
			resultList.add(param);
		}
		return resultList;
	}

	/*未按时离开*/
	public List<NotLeaveOnTimeParam> findNotLeaveOnTimeParamAll() {
		// Works like the not-arrive loader but copies leaveTime. Here too a business point, if
		// present, overrides the stored area range.
		String sql = "from NotLeaveOnTimeEntity";
		List<NotLeaveOnTimeEntity> list = new ArrayList<NotLeaveOnTimeEntity>();
		try {
			Query query = manager.createQuery(sql, NotLeaveOnTimeEntity.class);
			list = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			list = new ArrayList<NotLeaveOnTimeEntity>();
		}
		List<NotLeaveOnTimeParam> resultList = new ArrayList<NotLeaveOnTimeParam>();
		for (NotLeaveOnTimeEntity item : list) {
			NotLeaveOnTimeParam param = new NotLeaveOnTimeParam();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaOrPointName(item.getAreaOrPointName());
			if (item.getAreaRange() != null)
				param.setAreaRange(item.getAreaRange().toText());
			param.setLeaveTime(item.getLeaveTime());
			param.setBusinessDataProperty(item.getBusinessDataProperty());
			param.setBusinessDataType(item.getBusinessDataType());
			param.setBusinessPointRadius(item.getBusinessPointRadius());
			param.setEfectObject(item.getEfectObject());
			param.setNotLeaveOnTimeParamId(item.getNotLeaveOnTimeParamId());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setVehicleId(item.getVehicleId());
			if (item.getBusinessPointId() != null) {
				BusinessPoint point = findBusinessPointById(item
						.getBusinessPointId());
				if (point != null) {
					WKTReader read = new WKTReader();
					try {
						Geometry geo = read.read(new StringBuilder("POINT(").append(point.getLon()).append("  ").append(point.getLat()).append(")")
								.toString());
						if (geo != null) {
							param.setAreaRange(geo.toText());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
			}
			resultList.add(param);
		}

		return resultList;
	}

	/*停车条件报警*/
	public List<StopCondition> findStopConditionAll() {
		// Builds at most one StopCondition, from two code/value rows instead of an entity table.
		List<StopCondition> resultList = new ArrayList<StopCondition>();
		StopCondition sc = new StopCondition();
		String speedParam = null;
		String timeParam = null;
		// getAlarmDataParam uses getSingleResult, which throws when a code has no row or has
		// several. A missing or duplicated code for either value therefore ends up in this catch
		// block.
		try {
			speedParam = this
					.getAlarmDataParam("STOPCONDITIONSPEED");
			timeParam = this
					.getAlarmDataParam("STOPCONDITIONTIME");
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			// The literal "" is the same interned object as the "" compared below. After a failure
			// the check therefore fails and the method returns null.
			speedParam = "";
			timeParam = "";
		}
		// The result is a one-element list with the fixed id 1, or null instead of an empty list
		// after a failed lookup, so callers must handle null.
		if (speedParam != "" && timeParam != "") {
			sc.setStopConditionId(1);
			sc.setStopConditionSpeed(speedParam);
			sc.setStopConditionTime(timeParam);
			resultList.add(sc);
		} else
			return null;

		return resultList;
	}

	/*危险区域预警*/
	public List<RiskAreaWarnParam> findRiskAreaWarnParamAll() {
		// Risk-area rows: the shared area fields plus areaType, vehicleType and warnRange, with
		// the outline fetched from the GIS unit.
		String sql = "from RiskAreaWarnEntity";
		List<RiskAreaWarnEntity> resultList = new ArrayList<RiskAreaWarnEntity>();
		try {
			Query query = manager.createQuery(sql, RiskAreaWarnEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<RiskAreaWarnEntity>();
		}
		List<RiskAreaWarnParam> result = new ArrayList<RiskAreaWarnParam>();
		for (RiskAreaWarnEntity item : resultList) {
			RiskAreaWarnParam param = new RiskAreaWarnParam();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaName(item.getAreaName());
			param.setAreaProperty(item.getAreaProperty());
			if (item.getPolygonId() != null) {
				String text = getGisBusinessArea(item.getPolygonId());
				if (text != null && text != "")
					param.setAreaRange(text);
			}
			param.setAreaType(item.getAreaType());
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setRiskAreaWarnParamId(item.getRiskAreaWarnParamId());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			param.setWarnRange(item.getWarnRange());
			result.add(param);
		}
		return result;
	}

	/*某级别道路限速报警*/
	public List<RoadLevelAlarmParam> findRoadLevelAlarmParamAll() {
		// Road-level rows hold separate day and night time windows, each with a warn speed and an
		// alarm speed; all are copied unchanged.
		String sql = "from RoadLevelAlarmEntity";
		List<RoadLevelAlarmEntity> resultList = new ArrayList<RoadLevelAlarmEntity>();
		try {
			Query query = manager.createQuery(sql, RoadLevelAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<RoadLevelAlarmEntity>();
		}
		List<RoadLevelAlarmParam> result = new ArrayList<RoadLevelAlarmParam>();
		for (RoadLevelAlarmEntity item : resultList) {
			RoadLevelAlarmParam param = new RoadLevelAlarmParam();
			param.setDayAlarmSpeedValue(item.getDayAlarmSpeedValue());
			param.setDayTimeEnd(item.getDayTimeEnd());
			param.setDayTimeStart(item.getDayTimeStart());
			param.setDayWarnSpeedValue(item.getDayWarnSpeedValue());
			param.setEfectObject(item.getEfectObject());
			param.setNightAlarmSpeedValue(item.getNightAlarmSpeedValue());
			param.setNightTimeEnd(item.getNightTimeEnd());
			param.setNightTimeStart(item.getNightTimeStart());
			param.setNightWarnSpeedValue(item.getNightWarnSpeedValue());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setRoadLevel(item.getRoadLevel());
			param.setRoadLevelAlarmParamId(item.getRoadLevelAlarmParamId());
			param.setRoadName(item.getRoadName());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			result.add(param);
		}
		return result;
	}

	/*路段限速*/
	public List<SegmentLimitAlarm> findSegmentLimitAlarmAll() {
		// Segment rows carry their own geometry, so the shape is converted to WKT here rather than
		// looked up by polygon id.
		String sql = "from SegmentLimitEntity";
		List<SegmentLimitEntity> resultList = new ArrayList<SegmentLimitEntity>();
		try {
			Query query = manager.createQuery(sql, SegmentLimitEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<SegmentLimitEntity>();
		}
		List<SegmentLimitAlarm> result = new ArrayList<SegmentLimitAlarm>();
		for (SegmentLimitEntity item : resultList) {
			SegmentLimitAlarm param = new SegmentLimitAlarm();
			param.setAlarmSpeedValue(item.getAlarmSpeedValue());
			param.setDayEndTime(item.getDayEndTime());
			param.setDayStartTime(item.getDayStartTime());
			param.setDayWarnSpeedValue(item.getDayWarnSpeedValue());
			param.setEfectObject(item.getEfectObject());
			param.setNightEndTime(item.getNightEndTime());
			param.setNightStartTime(item.getNightStartTime());
			param.setNightWarnSpeedValue(item.getNightWarnSpeedValue());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setRoadName(item.getRoadName());
			param.setSegmentLimitAlarmId(item.getSegmentLimitAlarmId());
			param.setSegmentName(item.getSegmentName());
			if (item.getSegmentRange() != null)
				param.setSegmentRange(item.getSegmentRange().toText());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			result.add(param);
		}
		return result;
	}

	
	/*速度连续超限报警*/
	public List<SpeedAlarmParam> findSpeedAlarmParamAll() {
		// Copies the alarm speed and its duration. The warn loader below reads a separate table
		// that holds the warn speed.
		String sql = "from SpeedAlarmEntity";
		List<SpeedAlarmEntity> resultList = new ArrayList<SpeedAlarmEntity>();
		try {
			Query query = manager.createQuery(sql, SpeedAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<SpeedAlarmEntity>();
		}
		List<SpeedAlarmParam> result = new ArrayList<SpeedAlarmParam>();
		for (SpeedAlarmEntity item : resultList) {
			SpeedAlarmParam param = new SpeedAlarmParam();
			param.setEfectObject(item.getEfectObject());
			param.setLastTime(item.getLastTime());
			param.setOrgCode(item.getOrgCode());
			param.setSpeedAlarmParamId(item.getSpeedAlarmParamId());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			param.setAlarmSpeedValue(item.getAlarmSpeedValue());
			result.add(param);
		}
		return result;
	}

	/*速度连续超限预警*/
	public List<SpeedWarnParam> findSpeedWarnParamAll() {
		// Mirrors the alarm loader above but copies warnSpeedValue instead of alarmSpeedValue.
		String sql = "from SpeedWarnEntity";
		List<SpeedWarnEntity> resultList = new ArrayList<SpeedWarnEntity>();
		try {
			Query query = manager.createQuery(sql, SpeedWarnEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<SpeedWarnEntity>();
		}
		List<SpeedWarnParam> result = new ArrayList<SpeedWarnParam>();
		for (SpeedWarnEntity item : resultList) {
			SpeedWarnParam param = new SpeedWarnParam();
			param.setEfectObject(item.getEfectObject());
			param.setLastTime(item.getLastTime());
			param.setOrgCode(item.getOrgCode());
			param.setSpeedWarnParamId(item.getSpeedWarnParamId());
			param.setVehicleId(item.getVehicleId());
			param.setVehicleType(item.getVehicleType());
			param.setWarnSpeedValue(item.getWarnSpeedValue());
			result.add(param);
		}
		return result;
	}

	/*停车屏蔽区域*/
	public List<StopDriveParkAlarm> findStopDriveParkAlarmAll() {
		// Park-exclusion rows share the drive-in layout, including the radius, and get their
		// outline the same way.
		String sql = "from StopDriveParkAlarmEntity";
		List<StopDriveParkAlarmEntity> resultList = new ArrayList<StopDriveParkAlarmEntity>();
		try {
			Query query = manager.createQuery(sql, StopDriveParkAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<StopDriveParkAlarmEntity>();
		}
		List<StopDriveParkAlarm> result = new ArrayList<StopDriveParkAlarm>();
		for (StopDriveParkAlarmEntity item : resultList) {
			StopDriveParkAlarm param = new StopDriveParkAlarm();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaName(item.getAreaName());
			param.setAreaProperty(item.getAreaProperty());
			if (item.getPolygonId() != null) {
				String text = getGisBusinessArea(item.getPolygonId());
				if (text != null && text != "")
					param.setAreaRange(text);
			}
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRadius(item.getRadius());
			param.setRemark(item.getRemark());
			param.setStopDriveParkAlarmId(item.getStopDriveParkAlarmId());
			param.setVehicleId(item.getVehicleId());
			result.add(param);
		}
		return result;
	}

	/*停车过时报警*/
	public List<StopOuttimeAlarmParam> findStopOuttimeAlarmParamAll() {
		// Here the query string is built inside the try block; a failure is handled the same way
		// as in the other loaders.
		List<StopOuttimeAlarmEntity> list = new ArrayList<StopOuttimeAlarmEntity>();
		try {
			String sql = "from StopOuttimeAlarmEntity";
			Query query = manager.createQuery(sql, StopOuttimeAlarmEntity.class);
			list = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			list = new ArrayList<StopOuttimeAlarmEntity>();
		}

		List<StopOuttimeAlarmParam> resultList = new ArrayList<StopOuttimeAlarmParam>();
		for (StopOuttimeAlarmEntity item : list) {
			StopOuttimeAlarmParam param = new StopOuttimeAlarmParam();
			param.setAreaGraphType(item.getAreaGraphType());
			param.setAreaOrPointName(item.getAreaOrPointName());
			// The outline from the GIS polygon is set first; a business point further down, if
			// present, replaces it.
			if (item.getPolygonId() != null) {
				String text = getGisBusinessArea(item.getPolygonId());
				if (text != null && text != "")
					param.setAreaRange(text);
			}
			param.setBusinessDataProperty(item.getBusinessDataProperty());
			param.setBusinessPointRadius(item.getBusinessPointRadius());
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setStopOuttimeAlarmParamId(item.getStopOuttimeAlarmParamId());
			param.setStopTime(item.getStopTime());
			param.setVehicleId(item.getVehicleId());
			// Because this overwrites the polygon outline, a row that has both ids ends up with
			// the point geometry.
			if (item.getBusinessPointId() != null) {
				BusinessPoint point = findBusinessPointById(item
						.getBusinessPointId());
				if (point != null) {
					WKTReader read = new WKTReader();
					try {
						Geometry geo = read.read(new StringBuilder("POINT(")
								.append(point.getLon()).append("  ")
								.append(point.getLat()).append(")")
								.toString());
						if (geo != null) {
							param.setAreaRange(geo.toText());
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
			resultList.add(param);
		}
		return resultList;
	}

	/*偏航报警*/
	public List<YawAlarmParam> findYawAlarmParamAll() {
		// Yaw rows use a road rather than an area: the polygon id is looked up in the road table.
		String sql = "from YawAlarmEntity";
		List<YawAlarmEntity> resultList = new ArrayList<YawAlarmEntity>();
		try {
			Query query = manager.createQuery(sql, YawAlarmEntity.class);
			resultList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			resultList = new ArrayList<YawAlarmEntity>();
		}
		List<YawAlarmParam> result = new ArrayList<YawAlarmParam>();
		for (YawAlarmEntity item : resultList) {
			YawAlarmParam param = new YawAlarmParam();
			param.setEfectObject(item.getEfectObject());
			param.setOrgCode(item.getOrgCode());
			param.setRemark(item.getRemark());
			param.setRoadName(item.getRoadName());
			// This null check is what protects the road lookup, because getGisBusinessRoad has no
			// null guard of its own.
			if (item.getPolygonId() != null) {
				String text = getGisBusinessRoad(item.getPolygonId());
				if (text != null && text != "")
					param.setRoadRange(text);
			}
			param.setVehicleId(item.getVehicleId());
			param.setYawAlarmParamId(item.getYawAlarmParamId());
			param.setYawDistance(item.getYawDistance());
			result.add(param);
		}
		return result;
	}

	/*三停信息*/
	public List<ThreeHandedLetter> findThreeHandedLetterAll() {
		// The day boundary is midnight of the current day in the JVM's default time zone. It is
		// formatted as yyyy-MM-dd and given to the database's to_date, so a call at 15:30 selects
		// rows whose beginTime is at or after 00:00:00 of that same day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());
		String sql = new StringBuilder("from BehicleStatiList where beginTime>= to_date('").append(time).append(" 00:00:00").append("','YYYY-MM-DD HH24:MI:SS')").toString();
		List<BehicleStatiList> behicleStatiListList = new ArrayList<BehicleStatiList>();
		try {
			Query query = manager.createQuery(sql, BehicleStatiList.class);
			behicleStatiListList = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			behicleStatiListList = new ArrayList<BehicleStatiList>();
		}
		// The row counts go to standard output, not to the logger.
		System.out.println(behicleStatiListList.size());
		// Collects the three-stop ids of today's rows for the IN query; duplicate ids only repeat
		// a value in the list.
		List<Integer> ids = new ArrayList<Integer>();
		for(int i = 0;i<behicleStatiListList.size();i++)
		{
			ids.add(behicleStatiListList.get(i).getThreeStatiId());
		}
		// Returns null rather than an empty list when no record began today, so callers must
		// handle null.
		if(ids.size()==0)
			return null;
			
	
		String childSql ="from ThreeAndVehicle where threeId in (:alist)";  
		List<ThreeAndVehicle> threeAndVehicleList = new ArrayList<ThreeAndVehicle>();
		// This second query is not inside a try block, so a failure here reaches the caller
		// instead of being logged.
		Query querychild = manager.createQuery(childSql,ThreeAndVehicle.class);  
		querychild.setParameter("alist",ids);  
		threeAndVehicleList = querychild.getResultList();  
		System.out.println(threeAndVehicleList.size());
		List<ThreeHandedLetter> resultList = new ArrayList<ThreeHandedLetter>();
		// The nested loop pairs every stat row with every link row whose threeId equals the stat
		// row's id, producing one letter per pair. For example, stat ids 5 and 7 with links
		// (5,v1), (5,v2) and (7,v3) produce three letters, two of them for id 5. The cost is the
		// number of stat rows times the number of links.
		for(int i = 0;i<behicleStatiListList.size();i++)
			for(int j = 0;j<threeAndVehicleList.size();j++)
			{
				if(threeAndVehicleList.get(j).getThreeId().equals(behicleStatiListList.get(i).getThreeStatiId()))
				{
					ThreeAndVehicle tv = threeAndVehicleList.get(j);
					BehicleStatiList bsl = behicleStatiListList.get(i);
					ThreeHandedLetter item = new ThreeHandedLetter();
					// The letter's id and vehicle come from the link row; the begin date, end date
					// and name come from the stat row.
					item.setThreeHandedLetterId(tv.getThreeVehicleId());
					item.setBeginDate(bsl.getBeginTime());
					item.setEndDate(bsl.getEndTime());
					item.setVehicleId(tv.getVehicleId());
					item.setThreeName(bsl.getThreeName());
					resultList.add(item);
				}
			}
		
		return resultList;
	}
	
	/**
	 * Returns the WKT text of the first GIS area whose objectId matches. It returns "" when the id
	 * is null, the query fails or nothing matches, and callers treat "" as having no outline.
	 */
	private String getGisBusinessArea(Integer objectId) {
		if (objectId == null)
			return "";
		String sql = new StringBuilder("from GisBusinessArea where objectId=")
				.append(objectId).toString();
			List<GisBusinessArea> result = null;
		try {
			Query query = gisManager.createQuery(sql, GisBusinessArea.class);
			result = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			result = new ArrayList<GisBusinessArea>();
		}
		String resultText = "";
		if (result != null && result.size() > 0) {
			GisBusinessArea singlResult = result.get(0);
			resultText = singlResult.getShape().toText();
		}
		return resultText;
	}
	
	/**
	 * Performs the same lookup against the road table but without a null guard, so callers check
	 * the id first.
	 */
	private String getGisBusinessRoad(Integer objectId) {
		String sql = new StringBuilder("from GisBusinessRoad where objectId=")
				.append(objectId).toString();
		List<GisBusinessRoad> result = null;
		try {
			Query query = gisManager.createQuery(sql, GisBusinessRoad.class);
			result = query.getResultList();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			result = new ArrayList<GisBusinessRoad>();
		}
		String resultText = "";
		if (result != null && result.size() > 0) {
			GisBusinessRoad singlResult = result.get(0);
			resultText = singlResult.getShape().toText();
		}
		return resultText;
	}
	
	/**
	 * Looks up one parameter value by its code in the AlarmParam table. getSingleResult throws
	 * instead of returning null when no row matches, so such errors reach the caller, which
	 * catches them.
	 */
	private String getAlarmDataParam(String code) {
		String sql = new StringBuilder("from AlarmParam where paramCode='")
				.append(code).append("'").toString();
		Query query = manager.createQuery(sql, AlarmParam.class);
		AlarmParam result = (AlarmParam) query.getSingleResult();
		if (result != null)
			return result.getParamValue();
		return "";
	}
}
