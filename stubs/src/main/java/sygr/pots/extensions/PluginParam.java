// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class PluginParam {
	String application;
	String param;
	String value;

	public String getApplication() { return application; }
	public String getParam() { return param; }
	public String getValue() { return value; }
}
