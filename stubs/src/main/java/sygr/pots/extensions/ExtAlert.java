// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class ExtAlert {
	String alertseverity;
	String alerttarget;
	String alerttext;

	public void setAlertseverity(String v) { alertseverity = v; }
	public void setAlerttarget(String v) { alerttarget = v; }
	public void setAlerttext(String v) { alerttext = v; }
}
