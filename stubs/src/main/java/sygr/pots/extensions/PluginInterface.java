// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.util.ArrayList;

// What the host calls on each plugin class
public interface PluginInterface {
	void execute(PluginData data, PluginUtilInterface util);

	void reloadConfig(ArrayList<String> changedobjects, PluginUtilInterface util);
}
