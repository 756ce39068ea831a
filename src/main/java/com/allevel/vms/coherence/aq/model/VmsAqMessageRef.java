/*
 * Wraps an Oracle REF to a VMS_AQ_ADM.VMS_MESSAGE object, letting callers read the referenced
 * object as a VmsAqMessage or write one back through the REF.
 */
package com.allevel.vms.coherence.aq.model;

import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleConnection;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.REF;
import oracle.sql.STRUCT;

/**
 * 对象类型VMS_AQ_ADM.VMS_MESSAGE的ref
 */
public class VmsAqMessageRef implements CustomDatum, CustomDatumFactory
{
  public static final String _SQL_BASETYPE = "VMS_AQ_ADM.VMS_MESSAGE";
  public static final int _SQL_TYPECODE = OracleTypes.REF;

  REF _ref;

  private static final VmsAqMessageRef _VmsAqMessageRefFactory = new VmsAqMessageRef();

  public static CustomDatumFactory getFactory()
  {
    return _VmsAqMessageRefFactory;
  }

  /* CustomDatum interface */
  public Datum toDatum(OracleConnection c) throws SQLException
  {
	  return _ref;
  }
  /* CustomDatumFactory interface */
  public CustomDatum create(Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    VmsAqMessageRef r = new VmsAqMessageRef();
    r._ref = (REF) d;
    return r;
  }

  public static VmsAqMessageRef cast(CustomDatum cd) throws SQLException
  {
	  if (cd == null) return null;
	  try
	  {
	    // Converts by taking cd's datum without a connection and wrapping it as a REF. Any
	    // failure, including a datum that is not a REF, becomes an SQLException that names cd's
	    // class.
	    return (VmsAqMessageRef) getFactory().create(cd.toDatum(null), OracleTypes.REF);
	  }
	  catch (Exception exn)
	  {
	    throw new SQLException("Unable to convert " + cd.getClass().getName() + " to VmsAqMessageRef: " + exn.toString());
	  }
  }

  public VmsAqMessage getValue() throws SQLException
  {
    // Fetches the referenced STRUCT and builds a new VmsAqMessage from it. VmsAqMessage.create
    // ignores the type code passed here.
    return (VmsAqMessage) VmsAqMessage.getFactory().create(_ref.getSTRUCT(), OracleTypes.REF);
  }

  public void setValue(VmsAqMessage c) throws SQLException
  {
    // The message is converted on the REF's own connection before being stored.
    _ref.setValue((STRUCT) c.toDatum(_ref.getConnection()));
  }
}
