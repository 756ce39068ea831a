/*
 * Maps a ListenerEnum constant to a new listener instance. Each call constructs a fresh object, so
 * the listener's constructor runs every time.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.listener.StartListener.ListenerEnum;

public class BaseListenerFactory{
	public static BaseListener getListener(ListenerEnum listener){
		BaseListener tmp=null;
		// A null argument makes the switch throw NullPointerException; any constant without a
		// case, such as UNKONWN, falls to default, and the method returns null.
		switch (listener) {
		case DriverIDLis:
			tmp = new DriverIdentifyListener();
			break;
		case DriveWarnLis:
			tmp = new DriveWarnListener();
			break;
		case GpsHisLis:
			tmp = new GpsHisListener();
			break;
		case AutoRespone:
			tmp = new InstructFeedBackListener();
			break;
		case Inst808Response:
			tmp = new InstructListener808();
			break;
		case Inst809Req:
			tmp = new InstructListenerManual809Request();
			break;
		case Inst809Res:
			tmp = new InstructListenerManual809();
			break;
		case Report809:
			tmp = new InstructReportDataListener();
			break;
		case OnOff:
			tmp = new OnOffLineListener();
			break;
		case GpsLis:
			tmp = new GpsListener();
			break;
		case OilLis:
			// OilLis is served by AlarmListener.
			tmp = new AlarmListener();
			break;
		case AlarmToPage:
			tmp = new AlarmToPage();
			break;
		case GpsStatic:
			tmp = new SchedualedOrgStaticsListener();
			break;
		case GpsJson:
			tmp = new SchedualedGpsJsonListener();
			break;
		case ET809Heart:
			tmp = new UpperPlatefom809HeartListener();
			break;
		case OverspeedWarn:			
			tmp = new OverspeedWarnListener();
			break;
		default:
			break;
		}
		
		return tmp;
	}
}
