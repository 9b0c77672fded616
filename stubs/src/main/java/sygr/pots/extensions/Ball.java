// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class Ball {
	String id;
	String type;
	String matchkey;
	String matchval;
	String usage;
	Attr attr;
	boolean nomod;
	String prop0;

	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public String getMatchkey() { return matchkey; }
	public void setMatchkey(String v) { matchkey = v; }
	public String getMatchval() { return matchval; }
	public void setMatchval(String v) { matchval = v; }
	public String getUsage() { return usage; }
	public void setUsage(String v) { usage = v; }
	public Attr getAttr() { return attr; }
	public void setAttr(Attr v) { attr = v; }
	public void setNomod(boolean v) { nomod = v; }
	public String getProp0() { return prop0; }
	public void setProp0(String v) { prop0 = v; }
}
