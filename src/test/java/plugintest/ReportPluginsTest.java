/*
 * Tests the pot and ball report plugins. A call with an empty reportHeader yields the header. A
 * call with a pot or ball yields rows into reportItems. assertRows fixes the row layout both
 * plugins share. The pot report reads from the store, so the test first runs the pot init plugin
 * to put the generated pot and its balls there.
 */
package plugintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

public class ReportPluginsTest extends PluginCalls {

	// Each row repeats the object's columns and takes the next serial; the first introduces the results
	static void assertRows(JsonNode rows, String type) {
		// Row 0 carries the heading line of the results in column c04.
		assertEquals("Utility test results:", rows.at("/0/c04").asText());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(type, rows.at("/" + i + "/c00").asText());
			// Serials run one per row from L-1000001: row 2 must hold L-1000003.
			assertEquals("L-" + (1000001 + i), rows.at("/" + i + "/c03").asText());
		}
		// The loop starts at 2, so it compares row 1 with row 2 and so on, and the heading in row
		// 0 is never compared. Each c04 must sort strictly after the one before it.
		for (int i = 2; i < rows.size(); i++) {
			assertTrue(rows.at("/" + (i - 1) + "/c04").asText().compareTo(rows.at("/" + i + "/c04").asText()) < 0);
		}
	}

	@Test
	public void potReportGivesTheHeaderAndRowsOfThePotTheInitCreated() throws Exception {
		JsonNode header = json(call("PotReportTest", "{\"plugintype\": \"PUREPPOT\", \"reportHeader\": {}}"));
		assertEquals("Pot Type", header.at("/reportHeader/h00").asText());
		assertEquals("Log", header.at("/reportHeader/h04").asText());
		// sortcolumns is compared as printed JSON, so both order and form count.
		assertEquals("[0,1,2,3]", header.at("/reportHeader/sortcolumns").toString());
		assertEquals(5, header.at("/reportHeader/maxcol").asInt());

		// This stores the generated pot "Order-GEN" with matchval0 PUPOTINIT-t1 and its 18 balls,
		// which the report call below then finds.
		call("PotInitTest", """
				{"plugintype": "PUPOTINIT", "pot": {"type": "Order",
				 "flexi": {"nodes": {"testid": {"value": "t1"}, "oripottype": {"value": "Order"}}}}}""");
		JsonNode rows = json(call("PotReportTest", """
				{"plugintype": "PUREPPOT", "storeType": "MAIN", "reportItems": [],
				 "pot": {"id": "2", "type": "Order-GEN", "matchkey0": "PUPOTINIT", "matchval0": "PUPOTINIT-t1",
				  "flexi": {"nodes": {"testid": {"value": "t2"}, "prevtestid": {"value": "t1"}, "oripottype": {"value": "Order"}}}}}"""))
				.at("/reportItems");
		assertRows(rows, "Order-GEN");
		assertEquals("logs.l100001: Plugin Parameter test does not work for Pot Reporting", rows.at("/1/c04").asText());
		String all = rows.toString();
		assertTrue(all.contains(": Found 1 pots"));
		assertTrue(all.contains(": Found 18 balls"));
		assertTrue(all.contains(": Ball found with id 3"));
	}

	@Test
	public void ballReportGivesTheHeaderAndRowsOfTheBall() throws Exception {
		JsonNode header = json(call("BallReportTest", "{\"plugintype\": \"PUREPBALL\", \"reportHeader\": {}}"));
		assertEquals("Ball Type", header.at("/reportHeader/h00").asText());
		assertEquals(5, header.at("/reportHeader/maxcol").asInt());

		JsonNode rows = json(call("BallReportTest", """
				{"plugintype": "PUREPBALL", "storeType": "MAIN", "reportItems": [],
				 "ball": {"type": "Order-GEN", "matchkey": "PUPOTINIT", "matchval": "PUPOTINIT-t1", "usage": "SINGLE"}}"""))
				.at("/reportItems");
		assertRows(rows, "Order-GEN");
		assertEquals("PUPOTINIT-t1", rows.at("/1/c02").asText());
	}

	@Test
	public void potItemCallWithoutATestIdGivesTheSingleRow() throws Exception {
		// Without a testid the report gives a single row: serial L-1000001 and no c04 at all.
		JsonNode rows = json(call("PotReportTest", """
				{"plugintype": "PUREPPOT", "storeType": "MAIN", "reportItems": [],
				 "pot": {"type": "Order", "matchkey0": "K", "flexi": {"nodes": {"prevtestid": {"value": "t1"}}}}}"""))
				.at("/reportItems");
		assertEquals(1, rows.size());
		assertEquals("L-1000001", rows.at("/0/c03").asText());
		assertTrue(rows.at("/0/c04").isMissingNode());
	}
}
