// Stand-in for the host (not on this machine): the runner that does the host's part and starts
// every plugin. One run calls pairs of a plugin class and a call file, in order, with one util and
// one store.
package sygr.pots.extensions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class PluginHost {

	// the one util of the run, with its store
	public final PluginUtil util = new PluginUtil();
	// each plugin class is created once a run and keeps its state across calls
	private final HashMap<String, PluginInterface> plugins = new HashMap<String, PluginInterface>();

	// One call: gives what the host gives every call, runs the plugin, stores what it leaves
	public PluginData call(String pluginclass, PluginData data) throws ReflectiveOperationException {
		if (data.jsonMapper == null) data.jsonMapper = new ObjectMapper();
		if (data.xmlMapper == null) data.xmlMapper = new XmlMapper();
		if (data.messageOut == null) data.messageOut = new MessageTranslatorResult();
		if (data.newPots == null) data.newPots = new ArrayList<Pot>();
		if (data.newBalls == null) data.newBalls = new ArrayList<NewBall>();
		PluginInterface plugin = plugins.get(pluginclass);
		if (plugin == null) {
			plugin = (PluginInterface) Class.forName(pluginclass).getDeclaredConstructor().newInstance();
			plugins.put(pluginclass, plugin);
		}
		plugin.execute(data, util);
		if (data.pot != null) util.storePot(data.pot);
		for (Pot pot : data.newPots) {
			util.storePot(pot);
		}
		for (NewBall nb : data.newBalls) {
			if (nb.ball != null) util.storeBall(nb.ball);
		}
		return data;
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0 || args.length % 2 != 0) {
			throw new IllegalArgumentException("usage: PluginHost <plugin class> <call.json> [<plugin class> <call.json> ...]");
		}
		PluginHost host = new PluginHost();
		for (int i = 0; i < args.length; i += 2) {
			PluginData data = PluginUtil.MAPPER.readValue(new File(args[i + 1]), PluginData.class);
			host.call(args[i], data);
			System.out.println(PluginUtil.MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(data));
		}
	}
}
