/*
 * Runs each listed plugin over one shared call, filled in with a plugin type and a ball usage, and
 * compares the printed data before and after the call. A plugin that ignores the call leaves the
 * tree equal. This shows that a call of the wrong plugin type, or a rule given a ball whose usage
 * is not SINGLE, changes nothing.
 */
package plugintest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import sygr.pots.extensions.PluginData;

public class PluginGuardsTest extends PluginCalls {

	/**
	 * All plugins covered by the type guard; RULES is the subset that also checks the ball usage.
	 */
	static final String[] PLUGINS = { "MessageConverterTest", "MessageConverterCharTest", "SyncTestMsgConvRequestOrder",
			"SyncTestConvertResponse", "PotInitTest", "SyncTestPotInitSync", "SyncTestRuleOrderCreate", "ExtRuleDbTestUpdate",
			"ExtRuleCharTest", "IntRuleCharTest", "ExtRuleReceiveGenBalls", "ExtRuleUtilAndNewObjs", "PotReportTest",
			"BallReportTest" };

	static final String[] RULES = { "SyncTestRuleOrderCreate", "ExtRuleDbTestUpdate", "ExtRuleCharTest", "IntRuleCharTest",
			"ExtRuleReceiveGenBalls", "ExtRuleUtilAndNewObjs" };

	// A call that every plugin would act on, were it of its type; the pot is already stored
	static final String CALL = """
			{"plugintype": "%s", "proctype": -1, "storeType": "MAIN", "messageIn": {"content": "{\\"text\\": \\"device\\"}"},
			 "messageOut": {"creators": []}, "newPots": [], "newBalls": [], "reportHeader": {}, "reportItems": [],
			 "result": {"pots": [{"matchval0": "R1"}]}, "response": {},
			 "pot": {"id": "1", "type": "Order", "extramatches": [{"matchkey": "device", "matchval": "d1"}],
			  "flexi": {"nodes": {"testid": {"value": "t1"}}}},
			 "ball": {"type": "SyncTestOCDummy", "usage": "%s", "prop0": "4711",
			  "attr": {"nodes": {"mk": {"value": "device"}, "delay": {"value": "1000"}}}}}""";

	/**
	 * The before tree is taken first because the host fills in and changes this same PluginData
	 * object. The plugin name is the assert message, so a failure names the plugin that changed
	 * something.
	 */
	void assertUnchanged(String plugin, String call) throws Exception {
		PluginData data = read(call);
		JsonNode before = json(data);
		assertEquals(plugin, before, json(call(plugin, data)));
	}

	@Test
	public void callOfTheWrongPluginTypeChangesNothing() throws Exception {
		for (String plugin : PLUGINS) {
			// The first %s is the plugin type and the second is the ball usage; "PUOTHER" matches
			// none of the plugins.
			assertUnchanged(plugin, String.format(CALL, "PUOTHER", "SINGLE"));
		}
	}

	@Test
	public void ruleRefusesABallThatIsNotSingle() throws Exception {
		for (String plugin : RULES) {
			// The call has the rule type but a MULTI ball, so only the usage check can stop the
			// rule.
			assertUnchanged(plugin, String.format(CALL, "PURULE", "MULTI"));
		}
	}
}
