package plugintest;

import com.fasterxml.jackson.databind.JsonNode;

import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginHost;
import sygr.pots.extensions.PluginUtil;

// Calls plugins as the runner does: one host, one util and one store a test
abstract class PluginCalls {

	final PluginHost host = new PluginHost();

	// A PluginData read as the runner reads a call file
	static PluginData read(String json) throws Exception {
		return PluginUtil.MAPPER.readValue(json, PluginData.class);
	}

	PluginData call(String plugin, PluginData data) throws Exception {
		return host.call("plugintest." + plugin, data);
	}

	PluginData call(String plugin, String json) throws Exception {
		return call(plugin, read(json));
	}

	// The data as the runner prints it
	static JsonNode json(Object data) {
		return PluginUtil.MAPPER.valueToTree(data);
	}
}
