// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

public class NodeValue {
	String node;
	String value;

	public String getNode() { return node; }
	public String getValue() { return value; }
}
