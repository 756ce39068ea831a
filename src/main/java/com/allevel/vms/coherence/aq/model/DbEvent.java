/*
 * Carries one decoded queue message: the kind of change, the table it touched, and the old and new
 * values as plain objects. The two nested enums turn the message's integer codes into constants
 * and back, with UNKNOWN as the fallback for codes they do not list.
 */
package com.allevel.vms.coherence.aq.model;

/**
 * aq queue message model<br>
 */
public class DbEvent {

	/**
	 * 类型<br>
	 */
	public static enum EventType {
		UPDATE(1), INSERT(2), DELETE(3),UNKNOWN(4);
		private final int value;

		private EventType(int value) {
			this.value = value;
		}

		public int intValue() {
			return value;
		}

		/**
		 * Codes 1 to 3 map to UPDATE, INSERT and DELETE. Any other value, such as 0 or 9, gives
		 * UNKNOWN, and so does 4, which is UNKNOWN's own code.
		 */
		public static EventType getEventType(int flag) {
			switch (flag) {
			case 1:
				return EventType.UPDATE;
			case 2:
				return EventType.INSERT;
			case 3:
				return EventType.DELETE;
			default:
				return EventType.UNKNOWN;
			}
		}
	}

	/**
	 * 表类型<br>
	 */
	public static enum TableType {
		UNKNOWN(0), 
		USER(1), 
		ORG(2), 
		VEHICLE(3), 
		TERMINAL(4), 
		SIM(5), 
		DRIVER(6), 
		V_ORG(7), 
		U_ORG(8), 
		VS_ORG(9), 
		BLACKLIST(10), 
		ST_ORG(11), 
		TERMINAL_TYPE(12),
		SYSCONFIG(13),
		VEHICLE_ORG(14),
		VHICLE2USER(15);

		private final int value;

		private TableType(int val) {
			this.value = val;
		}

		public int intValue() {
			return value;
		}

		/**
		 * Codes 1 to 15 map to the constant whose intValue equals the code, so
		 * getTableType(t.intValue()) returns t for every constant. Zero, negative numbers and
		 * anything above 15 give UNKNOWN.
		 */
		public static TableType getTableType(int flag) {
			switch (flag) {
			case 1:
				return USER;
			case 2:
				return ORG;
			case 3:
				return VEHICLE;
			case 4:
				return TERMINAL;
			case 5:
				return SIM;
			case 6:
				return DRIVER;
			case 7:
				return V_ORG;
			case 8:
				return U_ORG;
			case 9:
				return VS_ORG;
			case 10:
				return BLACKLIST;
			case 11:
				return ST_ORG;
			case 12:
				return TERMINAL_TYPE;
			case 13:
				return SYSCONFIG;
			case 14:
				return VEHICLE_ORG;
			case 15:
				return VHICLE2USER;
			default:
				return UNKNOWN;
			}
		}
	}

	
	/**
	 * All four fields are final and set once in the constructor, so an event never changes after
	 * it is built. The constructor does not check for null.
	 */
	private final EventType et;
	private final TableType tt;
	private final Object oldValue;
	private final Object newValue;

	public DbEvent(EventType et, TableType tt, Object oldValue, Object newValue) {
		this.et = et;
		this.tt = tt;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public EventType getEt() {
		return et;
	}

	public TableType getTt() {
		return tt;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DbEvent [et=");
		builder.append(et);
		builder.append(", tt=");
		builder.append(tt);
		builder.append(", oldValue=");
		builder.append(oldValue);
		builder.append(", newValue=");
		builder.append(newValue);
		builder.append("]");
		return builder.toString();
	}
	
	
}
