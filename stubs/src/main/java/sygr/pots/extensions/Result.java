// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

// The pots that a synchronous call produced, handed to the response converter
public class Result {
	public ArrayList<Pot> pots;
}
