// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.LinkedHashMap;

import com.fasterxml.jackson.annotation.JsonInclude;

// A node of a tree: an optional value and named subnodes in insertion order
public class Attr {
	String value;
	@JsonInclude(JsonInclude.Include.NON_EMPTY)
	LinkedHashMap<String, Attr> nodes = new LinkedHashMap<String, Attr>();

	public String getValue() {
		return value;
	}
}
