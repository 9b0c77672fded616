/*
 * Tests the pot init plugins: the pot a call hands in is rewritten in place, and generated pots
 * and balls are added. Calls within a test share one host store. A first run therefore leaves the
 * pot and balls that a second run, pointed at it by prevtestid, must find. The sync case also
 * feeds the pot init output into the order rule, checking that the two plugins fit together.
 */
package plugintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import sygr.pots.extensions.PluginData;

public class PotInitPluginsTest extends PluginCalls {

	/**
	 * The dot-separated flexi path under which the pot init plugin writes its utility check lines.
	 */
	static final String UTILITIES = "testresults.pot initialization.utilities";

	@Test
	public void potIsRewrittenAndGetsAGeneratedPotWithBalls() throws Exception {
		PluginData data = call("PotInitTest", """
				{"plugintype": "PUPOTINIT", "pot": {"type": "Order",
				 "flexi": {"nodes": {"testid": {"value": "t1"}, "oripottype": {"value": "Order"}}}}}""");
		assertEquals("Order-PI", data.pot.getType());
		assertEquals("TestMatchCodePotInit", data.pot.getMatchkey0());
		assertEquals("t1-PotInit", data.pot.getMatchval0());
		JsonNode out = json(data);
		assertEquals("dummyextraval2.1", out.at("/pot/extramatches/2/matchval").asText());
		assertEquals("dummyval4", out.at("/pot/fixed/nodes/dummy/nodes/dummy2/nodes/dummy3/value").asText());
		assertEquals(1, out.at("/newPots").size());
		assertEquals("Order-GEN", out.at("/newPots/0/type").asText());
		assertEquals("PUPOTINIT-t1", out.at("/newPots/0/matchval0").asText());
		// There are 19 new balls: the first 18 (indexes 0 to 17) belong to the generated pot, and
		// the last one goes back to the rewritten pot with a delay of 5000.
		assertEquals(19, out.at("/newBalls").size());
		for (int i = 0; i < 18; i++) {
			assertEquals("Order-GEN", out.at("/newBalls/" + i + "/ball/type").asText());
			assertEquals("PUPOTINIT-t1", out.at("/newBalls/" + i + "/ball/matchval").asText());
		}
		assertEquals("1003", out.at("/newBalls/1/ball/attr/nodes/delay/value").asText());
		assertEquals(false, out.at("/newBalls/1/savetodb").asBoolean());
		assertEquals(true, out.at("/newBalls/9/doinjob").asBoolean());
		JsonNode delayed = out.at("/newBalls/18");
		assertEquals(5000, delayed.at("/delay").asInt());
		assertEquals("Order-PI", delayed.at("/ball/type").asText());
		assertEquals("t1-PotInit", delayed.at("/ball/matchval").asText());
	}

	@Test
	public void secondRunRunsAllChecksAndFindsThePreviousRunsPot() throws Exception {
		String call = """
				{"plugintype": "PUPOTINIT", "pot": {"type": "Order", "flexi": {"nodes": {"testid": {"value": "%s"},
				 "prevtestid": {"value": "%s"}, "oripottype": {"value": "Order"}, "businesapp": {"value": "Shop"}}}}}""";
		// The first run stores pot t1 and its generated objects. The second run names t1 as
		// prevtestid and finds them, which is what the "Found 1 pots" and "Found 18 balls" lines
		// depend on.
		call("PotInitTest", String.format(call, "t1", ""));
		PluginData data = call("PotInitTest", String.format(call, "t2", "t1"));
		// lines also asserts that the line nodes run from l100001 without a gap.
		ArrayList<String> lines = UtilityChecksTest.lines(host.util, data.pot.getFlexi(), UTILITIES);
		assertEquals(Arrays.asList("Start testing: Plugin Parameters", "Start testing: Pot and Attr",
				"Start testing: ValueObject", "Start testing: Alerting", "Start testing: Logs",
				"Start testing: Data retrieval", "Start testing: Reporting",
				"********** Start testing: Attr utilities 2 **********"), UtilityChecksTest.starts(lines));
		assertTrue(lines.contains("value read back from database: t2"));
		assertTrue(lines.contains("Match value 0 = PUPOTINIT-t1"));
		assertTrue(lines.contains("Found 1 pots"));
		assertTrue(lines.contains("OriPot found."));
		assertTrue(lines.contains("Found 18 balls"));
		assertTrue(lines.contains("Pot type found, internal Id = 2"));
		assertTrue(lines.contains("Getting available business parameters for App = Shop"));
	}

	@Test
	public void syncCallSetsTheOrderNumberAndAddsTheDummyBall() throws Exception {
		JsonNode out = json(call("SyncTestPotInitSync", """
				{"plugintype": "PUPOTINIT", "proctype": -1, "pot": {"type": "SyncTestOrderCreate"}}"""));
		assertEquals("ORDER", out.at("/pot/matchkey1").asText());
		String ordernumber = out.at("/pot/matchval1").asText();
		// The test does not fix the order number, only its form: one to six digits.
		assertTrue(ordernumber.matches("\\d{1,6}"));
		assertEquals(1, out.at("/newBalls").size());
		assertEquals("SyncTestOCDummy", out.at("/newBalls/0/ball/type").asText());
		assertEquals(ordernumber, out.at("/newBalls/0/ball/prop0").asText());
		// the dummy ball, as printed, and the pot go to the order rule
		JsonNode order = json(call("SyncTestRuleOrderCreate", String.format("{\"plugintype\": \"PURULE\", \"ball\": %s, \"pot\": %s}",
				out.at("/newBalls/0/ball"), out.at("/pot"))));
		// The order rule makes a pot whose matchval0 is the order number that the dummy ball
		// carries in prop0.
		assertEquals("SyncTestOrder", order.at("/newPots/0/type").asText());
		assertEquals(ordernumber, order.at("/newPots/0/matchval0").asText());

		// proctype is missing here, so the int field keeps its default 0. That makes this the
		// async case: matchkey1 is DUMMY and no ball is added.
		out = json(call("SyncTestPotInitSync", """
				{"plugintype": "PUPOTINIT", "pot": {"type": "SyncTestOrderCreateAsync"}}"""));
		assertEquals("DUMMY", out.at("/pot/matchkey1").asText());
		assertEquals(0, out.at("/newBalls").size());
	}
}
