/*
 * Tests the rule plugins with SINGLE balls built by rule(). The ball's attr carries the values a
 * rule reads. Results are checked on the pot the rule changed, on the new pots and balls, and on
 * parameters read back through the shared util. dbUpdate hands the same Pot object to several
 * calls in turn, so each step sees what the step before left. The utility rule is run twice so
 * that the second run finds what the first stored.
 */
package plugintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.Pot;

public class RulePluginsTest extends PluginCalls {

	// the special characters of ExtRuleCharTest and IntRuleCharTest
	static final String CHARS = "\\$\u2019\"[]{}\"\"\u00a7\u00a3\u00e7%\u00f6\u00e4\u00fc";

	// A rule call: a SINGLE ball whose attr holds the given node values, on the given pot
	PluginData rule(String pot, String... nodes) throws Exception {
		// The pot JSON is inserted as written, so callers pass "{}" for an empty pot.
		PluginData data = read("{\"plugintype\": \"PURULE\", \"ball\": {\"type\": \"B\", \"usage\": \"SINGLE\", \"attr\": {}}, \"pot\": " + pot + "}");
		// nodes holds pairs of name then value, so it needs an even count. setNodeValue takes the
		// value before the name, hence nodes[i + 1] before nodes[i].
		for (int i = 0; i < nodes.length; i += 2) {
			host.util.setNodeValue(data.ball.getAttr(), nodes[i + 1], nodes[i]);
		}
		return data;
	}

	/**
	 * The pot read from "{}" is swapped for the caller's Pot, so the plugin changes that object
	 * and the test reads the result straight from it.
	 */
	PluginData dbUpdate(Pot pot, String mk, String mv, String pp) throws Exception {
		PluginData data = rule("{}", "mk", mk, "mv", mv, "pp", pp);
		data.pot = pot;
		return call("ExtRuleDbTestUpdate", data);
	}

	@Test
	public void dummyBallCreatesTheOrderPot() throws Exception {
		PluginData data = rule("{}");
		data.ball.setType("SyncTestOCDummy");
		data.ball.setProp0("4711");
		JsonNode out = json(call("SyncTestRuleOrderCreate", data));
		assertEquals(1, out.at("/newPots").size());
		assertEquals("SyncTestOrder", out.at("/newPots/0/type").asText());
		assertEquals("ORDERNUM", out.at("/newPots/0/matchkey0").asText());
		assertEquals("4711", out.at("/newPots/0/matchval0").asText());
		assertEquals("4711", out.at("/newPots/0/flexi/nodes/Order details/nodes/Order number/value").asText());
		assertEquals("Blabla2", out.at("/newPots/0/flexi/nodes/Order details/nodes/First blabla/nodes/Unterblabla/value").asText());

		// A ball of any type other than the dummy type gives no pot.
		assertEquals(0, json(call("SyncTestRuleOrderCreate", rule("{}"))).at("/newPots").size());
	}

	@Test
	public void ballAddsChangesAndDeletesAnExtraMatchAndDrivesThePluginParameter() throws Exception {
		Pot pot = read("""
				{"pot": {"type": "Order", "extramatches": [{"matchkey": "a", "matchval": "1"}, {"matchkey": "b", "matchval": "2"}]}}""").pot;
		// A new key c is appended after a and b, and the parameter reads "original value" after
		// this first call.
		dbUpdate(pot, "c", "3", "c");
		assertEquals("[{\"matchkey\":\"a\",\"matchval\":\"1\"},{\"matchkey\":\"b\",\"matchval\":\"2\"},{\"matchkey\":\"c\",\"matchval\":\"3\"}]",
				json(pot.getExtramatches()).toString());
		assertEquals(true, json(pot).at("/updateExtraMatches").asBoolean());
		assertEquals("original value", host.util.getParameter("PluginParamTest", "testparameter"));

		// Giving existing key a a new value removes the old entry and appends a=9 at the end, so
		// the order becomes b, c, a.
		dbUpdate(pot, "a", "9", "m");
		assertEquals("[{\"matchkey\":\"b\",\"matchval\":\"2\"},{\"matchkey\":\"c\",\"matchval\":\"3\"},{\"matchkey\":\"a\",\"matchval\":\"9\"}]",
				json(pot.getExtramatches()).toString());
		assertEquals("Modified from: original value", host.util.getParameter("PluginParamTest", "testparameter"));

		// An empty value deletes key b, and after this call the parameter is empty.
		dbUpdate(pot, "b", "", "d");
		assertEquals("[{\"matchkey\":\"c\",\"matchval\":\"3\"},{\"matchkey\":\"a\",\"matchval\":\"9\"}]",
				json(pot.getExtramatches()).toString());
		assertEquals("", host.util.getParameter("PluginParamTest", "testparameter"));
	}

	@Test
	public void specialCharacterNodeLandsInTheFlexi() throws Exception {
		String pot = "{\"type\": \"Chartest\", \"extramatches\": [{\"matchkey\": \"device\", \"matchval\": \"d1\"}, {\"matchkey\": \"shelf\", \"matchval\": \"s1\"}]}";
		// The ball's node name wraps the special characters, and the rule writes the value under
		// newnode.<chars>.subfromBall. Of the two extra matches only shelf is left.
		Pot external = call("ExtRuleCharTest", rule(pot, "data-" + CHARS + "1", "from the ball")).pot;
		assertEquals("from the ball", host.util.getNodeValue(external.getFlexi(), "newnode." + CHARS + ".subfromBall"));
		assertEquals(1, external.getExtramatches().size());
		assertEquals("shelf", external.getExtramatches().get(0).getMatchkey());
		// The parameter is stored with the special characters as both application and key, and as
		// its value.
		assertEquals(CHARS, host.util.getParameter(CHARS, CHARS));

		// The internal rule writes under its own root node, keeps both extra matches, and adds
		// "-INT" to the parameter's application.
		Pot internal = call("IntRuleCharTest", rule(pot, "data-" + CHARS + "1", "from the ball")).pot;
		assertEquals("from the ball", host.util.getNodeValue(internal.getFlexi(), "INTERNALnode." + CHARS + ".subfromBall"));
		assertEquals(2, internal.getExtramatches().size());
		assertEquals(CHARS, host.util.getParameter(CHARS + "-INT", CHARS));
	}

	@Test
	public void ballValuesLandUnderATimedNode() throws Exception {
		Attr flexi = call("ExtRuleReceiveGenBalls", rule("{\"type\": \"Order-GEN\"}",
				"delay", "4003", "doinjob", "true", "savetodb", "false", "register", "false")).pot.getFlexi();
		ArrayList<String> nodes = host.util.getNodeList(flexi);
		String timed = nodes.get(0);
		// The first flexi node is named "T-" followed by digits, and its value ends with " Ball
		// received".
		assertTrue(timed.matches("T-\\d+"));
		assertTrue(host.util.getNodeValue(flexi, timed).endsWith(" Ball received"));
		// Five nodes in all, with the ball's values stored as subnodes of the timed node.
		assertEquals(5, nodes.size());
		assertEquals("4003", host.util.getNodeValue(flexi, timed + ".delay"));
		assertEquals("true", host.util.getNodeValue(flexi, timed + ".doinjob"));
		assertEquals("false", host.util.getNodeValue(flexi, timed + ".savetodb"));
	}

	@Test
	public void utilityResultsLandInTheFlexiAndARulePotIsCreated() throws Exception {
		String pot = """
				{"type": "Order-PI", "flexi": {"nodes": {"testid": {"value": "%s"}, "prevtestid": {"value": "%s"}, "oripottype": {"value": "Order"}}}}""";
		// A first run with an empty prevtestid writes its read-back line, sets the ExtRule
		// parameter to the testid, and creates one rule pot with 18 balls.
		PluginData data = call("ExtRuleUtilAndNewObjs", rule(String.format(pot, "r1", "")));
		assertEquals("value read back from database: r1",
				host.util.getNodeValue(data.pot.getFlexi(), "testresults.external rule.utilities.l100003"));
		assertEquals("r1", host.util.getParameter("PluginTestApp", "ExtRule"));
		JsonNode out = json(data);
		assertEquals(1, out.at("/newPots").size());
		assertEquals("Order-RULE", out.at("/newPots/0/type").asText());
		assertEquals("PURULE", out.at("/newPots/0/matchkey0").asText());
		assertEquals("PURULE-r1", out.at("/newPots/0/matchval0").asText());
		assertEquals(18, out.at("/newBalls").size());

		// The second run names r1 as prevtestid, so its checks find the pot and balls the first
		// run stored.
		data = call("ExtRuleUtilAndNewObjs", rule(String.format(pot, "r2", "r1")));
		ArrayList<String> lines = UtilityChecksTest.lines(host.util, data.pot.getFlexi(), "testresults.external rule.utilities");
		assertTrue(lines.contains("Pot type = Order-RULE"));
		assertTrue(lines.contains("Found 1 pots"));
		assertTrue(lines.contains("OriPot found."));
		assertTrue(lines.contains("Found 18 balls"));
		assertTrue(lines.contains("Pot type found, internal Id = 2"));
	}
}
