// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

public class Creator {
	String type;
	String initplugin;
	String matchkey0;
	String matchval0;
	Attr attr;
	ArrayList<ExtraMatch> extramatches;

	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public Attr getAttr() { return attr; }
	public void setAttr(Attr v) { attr = v; }
	public void setInitplugin(String v) { initplugin = v; }
	public void setMatchkey0(String v) { matchkey0 = v; }
	public void setMatchval0(String v) { matchval0 = v; }
	public void setExtramatches(ArrayList<ExtraMatch> v) { extramatches = v; }
}
