/*
 * Tests the utility checks directly, without a plugin around them, and provides the two helpers
 * other tests use to read check output. lines collects the values under a flexi location and
 * asserts that their node names form an unbroken l100001 sequence. starts filters out the lines
 * that open a check. The test runs the checks as for ball reporting with no previous run.
 */
package plugintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.PluginUtil;

public class UtilityChecksTest extends PluginCalls {

	// The lines under location, in order; their numbers run from l100001 without a gap
	static ArrayList<String> lines(PluginUtil util, Attr tstat, String location) {
		ArrayList<String> lines = new ArrayList<String>();
		// Each node name must be the next one in sequence: the expected name comes from the count
		// read so far, so the third node must be l100003.
		for (String node : util.getNodeList(util.getNode(tstat, location))) {
			assertEquals("l" + (100001 + lines.size()), node);
			lines.add(util.getNodeValue(tstat, location + "." + node));
		}
		return lines;
	}

	// The lines that start a check
	static ArrayList<String> starts(ArrayList<String> lines) {
		ArrayList<String> starts = new ArrayList<String>();
		for (String line : lines) {
			// Matching is by substring, so the starred heading of the second attr check counts as
			// a start too.
			if (line.contains("Start testing")) starts.add(line);
		}
		return starts;
	}

	@Test
	public void reportingCallRunsTheEightChecksWithTheirReportingBranches() throws Exception {
		// a ball, as BallReportTest hands it: no previous run and no reporting pot
		Attr tstat = new Attr();
		TestParameters params = new TestParameters();
		params.plugintype = "PUREPBALL";
		// The checks write their lines under "logs" in tstat.
		params.utilTargetLocation = "logs";
		params.utilStoreType = "MAIN";
		// An empty previous run id produces the "No previous run id provided" line.
		params.utilPrevTestId = "";
		UtilityTest.execute(tstat, host.util, params);
		ArrayList<String> lines = lines(host.util, tstat, "logs");
		// For ball reporting the plugin parameter check only writes this line and does not start,
		// so starts holds seven checks rather than eight.
		assertEquals("Plugin Parameter test does not work for Ball Reporting", lines.get(0));
		assertEquals(Arrays.asList("Start testing: Pot and Attr", "Start testing: ValueObject", "Start testing: Alerting",
				"Start testing: Logs", "Start testing: Data retrieval", "Start testing: Reporting",
				"********** Start testing: Attr utilities 2 **********"), starts(lines));
		assertTrue(lines.contains("Data retrieval test does not work for Ball Reporting"));
		assertTrue(lines.contains("No previous run id provided, some tests cannot be executed."));
		assertTrue(lines.contains("integer value is = 45678"));
		// The second-to-last line reports that the pot was not found, because no pot id was ever
		// set.
		assertEquals("Pot not found with ID NOT SET in store type MAIN", lines.get(lines.size() - 2));
	}
}
