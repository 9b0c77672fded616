// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class ReportingListItem {
	String c00, c01, c02, c03, c04;

	public void setC00(String v) { c00 = v; }
	public void setC01(String v) { c01 = v; }
	public void setC02(String v) { c02 = v; }
	public void setC03(String v) { c03 = v; }
	public void setC04(String v) { c04 = v; }
}
