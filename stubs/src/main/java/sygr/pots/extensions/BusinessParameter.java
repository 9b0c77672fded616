// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class BusinessParameter {
	String application;
	String key0, key1, key2;
	String value;

	public String getApplication() { return application; }
	public String getKey0() { return key0; }
	public String getKey1() { return key1; }
	public String getKey2() { return key2; }
	public String getValue() { return value; }
}
