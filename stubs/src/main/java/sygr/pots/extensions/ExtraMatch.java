// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class ExtraMatch {
	String matchkey;
	String matchval;

	public String getMatchkey() { return matchkey; }
	public void setMatchkey(String v) { matchkey = v; }
	public void setMatchval(String v) { matchval = v; }
}
