// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.time.Instant;

// A typed value: type is INT, DBL, BLN, DTM or TXT
public class ValueObject {
	String type;
	Integer integerval;
	Double doubleval;
	Boolean booleanval;
	Instant instantval;
	String textval;

	public String getType() { return type; }
	public Integer getIntegerval() { return integerval; }
	public Double getDoubleval() { return doubleval; }
	public Boolean getBooleanval() { return booleanval; }
	public Instant getInstantval() { return instantval; }
	public String getTextval() { return textval; }
}
