// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

public class ReportingListHeader {
	String h00, h01, h02, h03, h04;
	ArrayList<Integer> sortcolumns;
	int maxcol;

	public void setH00(String v) { h00 = v; }
	public void setH01(String v) { h01 = v; }
	public void setH02(String v) { h02 = v; }
	public void setH03(String v) { h03 = v; }
	public void setH04(String v) { h04 = v; }
	public void setSortcolumns(ArrayList<Integer> v) { sortcolumns = v; }
	public void setMaxcol(int v) { maxcol = v; }
}
