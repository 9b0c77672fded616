// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

public class Pot {
	String id;
	String type;
	String matchkey0, matchval0, matchkey1, matchval1, matchkey2, matchval2, matchkey3, matchval3, matchkey4, matchval4;
	String prop0, prop1, prop2, prop3, prop4, prop5, prop6, prop7, prop8, prop9;
	Attr fixed;
	Attr flexi;
	ArrayList<ExtraMatch> extramatches;
	boolean updateExtraMatches;

	public String getId() { return id; }
	public String getType() { return type; }
	public void setType(String v) { type = v; }
	public Attr getFlexi() { return flexi; }
	public void setFlexi(Attr v) { flexi = v; }
	public void setFixed(Attr v) { fixed = v; }
	public ArrayList<ExtraMatch> getExtramatches() { return extramatches; }
	public void setExtramatches(ArrayList<ExtraMatch> v) { extramatches = v; }
	public void setUpdateExtraMatches(boolean v) { updateExtraMatches = v; }
	public String getMatchkey0() { return matchkey0; }
	public String getMatchval0() { return matchval0; }
	public String getMatchval1() { return matchval1; }
	public void setMatchkey0(String v) { matchkey0 = v; }
	public void setMatchval0(String v) { matchval0 = v; }
	public void setMatchkey1(String v) { matchkey1 = v; }
	public void setMatchval1(String v) { matchval1 = v; }
	public void setMatchkey2(String v) { matchkey2 = v; }
	public void setMatchval2(String v) { matchval2 = v; }
	public void setMatchkey3(String v) { matchkey3 = v; }
	public void setMatchval3(String v) { matchval3 = v; }
	public void setMatchkey4(String v) { matchkey4 = v; }
	public void setMatchval4(String v) { matchval4 = v; }
	public void setProp0(String v) { prop0 = v; }
	public void setProp1(String v) { prop1 = v; }
	public void setProp2(String v) { prop2 = v; }
	public void setProp3(String v) { prop3 = v; }
	public void setProp4(String v) { prop4 = v; }
	public void setProp5(String v) { prop5 = v; }
	public void setProp6(String v) { prop6 = v; }
	public void setProp7(String v) { prop7 = v; }
	public void setProp8(String v) { prop8 = v; }
	public void setProp9(String v) { prop9 = v; }
}
