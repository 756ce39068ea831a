/*
 * Maps the database object type VMS_AQ_ADM.VMS_MESSAGE to Java through the Oracle CustomDatum
 * interfaces, holding its four attributes by position in a MutableStruct. Positions 0 and 1 are
 * read as BigDecimal, and positions 2 and 3 as strings holding the old and new values. A shared
 * instance acts as the factory: the driver calls create with a fetched STRUCT to get a filled
 * object, and toDatum turns an object back into a STRUCT on a given connection.
 */
package com.allevel.vms.coherence.aq.model;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * 对象类型VMS_AQ_ADM.VMS_MESSAGE
 */
public class VmsAqMessage implements CustomDatum, CustomDatumFactory
{
  // constant values
  public static final String _SQL_NAME = "VMS_AQ_ADM.VMS_MESSAGE";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  protected MutableStruct _struct;

  /**
   * Holds one SQL type code per attribute, in position order. These codes must agree with the
   * BigDecimal, BigDecimal, String, String casts in the getters.
   */
  protected static int[] _sqlType =  { 2,2,12,12 };
  /**
   * Four entries, all null, passed to every MutableStruct as the per-attribute factories.
   */
  protected static CustomDatumFactory[] _factory = new CustomDatumFactory[4];
  protected static final VmsAqMessage _VmsAqMessageFactory = new VmsAqMessage();
  
  public static CustomDatumFactory getFactory()
  {
    return _VmsAqMessageFactory;
  }
  
  /* constructor */
  protected void _init_struct(boolean init)
  {
    if (init) _struct = new MutableStruct(new Object[4], _sqlType, _factory);
  }
  public VmsAqMessage()
  {
    _init_struct(true);
  }

  public VmsAqMessage(BigDecimal dbevent, BigDecimal ttype, String oldvalue, String newvalue) throws SQLException
  {
    _init_struct(true);
    setDbevent(dbevent);
    setTtype(ttype);
    setOldvalue(oldvalue);
    setNewvalue(newvalue);
  }
  
  /* CustomDatum interface */
  public Datum toDatum(OracleConnection c) throws SQLException
  {
    return _struct.toDatum(c, "VMS_AQ_ADM.VMS_MESSAGE");
  }

  /* CustomDatumFactory interface */
  public CustomDatum create(Datum d, int sqlType) throws SQLException
  {
    return create(null, d, sqlType);
  }
  /**
   * A null datum yields null. Otherwise the given object, or a new one when o is null, gets a
   * fresh MutableStruct over the STRUCT, replacing the empty one the constructor made. sqlType is
   * not used.
   */
  protected CustomDatum create(VmsAqMessage o, Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    if (o == null) o = new VmsAqMessage();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  public BigDecimal getDbevent() throws SQLException
  {
    return (BigDecimal) _struct.getAttribute(0);
  }

  public void setDbevent(BigDecimal dbevent) throws SQLException
  {
    _struct.setAttribute(0, dbevent);
  }
  public BigDecimal getTtype() throws SQLException
  {
    return (BigDecimal) _struct.getAttribute(1);
  }

  public void setTtype(BigDecimal ttype) throws SQLException
  {
    _struct.setAttribute(1, ttype);
  }
  public String getOldvalue() throws SQLException
  {
    return (String) _struct.getAttribute(2);
  }

  public void setOldvalue(String oldvalue) throws SQLException
  {
    _struct.setAttribute(2, oldvalue);
  }
  public String getNewvalue() throws SQLException
  {
    return (String) _struct.getAttribute(3);
  }

  public void setNewvalue(String newvalue) throws SQLException
  {
    _struct.setAttribute(3, newvalue);
  }
}
