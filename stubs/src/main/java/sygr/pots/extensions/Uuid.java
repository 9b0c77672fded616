// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.UUID;

public class Uuid {
	public static String getUuid() {
		return UUID.randomUUID().toString();
	}
}
