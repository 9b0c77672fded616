// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

public class MessageTranslatorResult {
	ArrayList<Creator> creators = new ArrayList<Creator>();

	public void addCreator(Creator c) {
		creators.add(c);
	}
}
