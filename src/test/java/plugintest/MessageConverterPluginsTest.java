/*
 * Checks the message converter plugins and the sync response plugin by sending each one a call and
 * reading the printed result as a JSON tree. Message calls are built around a message text and a
 * proctype, where -1 is a SYNC call. They go through the inherited host, which stores the pots and
 * balls a plugin leaves. JUnit makes a new test object, and so a new host and store, for each test
 * method. The asserts fix which creators and new pots each plugin adds, and show that a message
 * meant for another plugin leaves the output empty.
 */
package plugintest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginUtil;

public class MessageConverterPluginsTest extends PluginCalls {

	/**
	 * The control message: the executionId is used as the creator's testid and, with "-MsgConv"
	 * added, as its matchval0 ("e1" becomes "e1-MsgConv"). The other two fields become the
	 * creator's type and initplugin.
	 */
	static final String CONTROL = "{\"executionId\": \"e1\", \"pottypeMsgConv\": \"Order\", \"potinitpluginMsgConv\": \"PotInit\"}";

	/**
	 * Builds the call as a tree and converts it with the shared mapper, so proctype and content
	 * arrive the way a call file delivers them.
	 */
	static PluginData message(int proctype, String content) throws Exception {
		ObjectNode call = PluginUtil.MAPPER.createObjectNode().put("plugintype", "PUMSGCONV").put("proctype", proctype);
		call.putObject("messageIn").put("content", content);
		return PluginUtil.MAPPER.treeToValue(call, PluginData.class);
	}

	@Test
	public void controlMessageGivesOneCreatorWithTheUtilityResults() throws Exception {
		// With proctype 0 the control message gives one creator and no new pot.
		JsonNode out = json(call("MessageConverterTest", message(0, CONTROL)));
		assertEquals(1, out.at("/messageOut/creators").size());
		JsonNode creator = out.at("/messageOut/creators/0");
		assertEquals("Order", creator.at("/type").asText());
		assertEquals("PotInit", creator.at("/initplugin").asText());
		assertEquals("TestMatchCode", creator.at("/matchkey0").asText());
		assertEquals("e1-MsgConv", creator.at("/matchval0").asText());
		assertEquals("e1", creator.at("/attr/nodes/testid/value").asText());
		assertEquals("Plugin Parameter test does not work for Message Converters",
				creator.at("/attr/nodes/testresults/nodes/message converter/nodes/utilities/nodes/l100001/value").asText());
		assertEquals(0, out.at("/newPots").size());

		// The same message as a SYNC call still gives one creator and also one new pot of the
		// dummy type, so only newPots depends on proctype here.
		out = json(call("MessageConverterTest", message(-1, CONTROL)));
		assertEquals(1, out.at("/messageOut/creators").size());
		assertEquals("SYNCDUMMYNOSUCHPOT", out.at("/newPots/0/type").asText());
	}

	@Test
	public void textMessageGivesOneChartestCreator() throws Exception {
		JsonNode out = json(call("MessageConverterCharTest", message(0, "{\"text\": \"device\"}")));
		assertEquals(1, out.at("/messageOut/creators").size());
		assertEquals("Chartest", out.at("/messageOut/creators/0/type").asText());
		// The message's "text" value becomes the match key of the creator's first extra match.
		assertEquals("device", out.at("/messageOut/creators/0/extramatches/0/matchkey").asText());
		assertEquals("Successfully created", out.at("/messageOut/creators/0/extramatches/0/matchval").asText());
	}

	@Test
	public void orderRequestGivesTwoCreatorsWhenSyncAndOneWhenAsync() throws Exception {
		String request = "{\"text\": \"two chairs\", \"runid\": \"R1\"}";
		// A SYNC request gives two creators, and the request's runid "R1" becomes matchval0 of the
		// first new pot.
		JsonNode out = json(call("SyncTestMsgConvRequestOrder", message(-1, request)));
		assertEquals(2, out.at("/messageOut/creators").size());
		assertEquals("SyncTestOrderCreate", out.at("/messageOut/creators/0/type").asText());
		assertEquals("SyncTestOrderCreateNosave", out.at("/messageOut/creators/1/type").asText());
		assertEquals("two chairs", out.at("/messageOut/creators/1/attr/nodes/Order data/nodes/General data/value").asText());
		assertEquals("R1", out.at("/newPots/0/matchval0").asText());

		// With proctype 0 only the async creator is made, and the new pot carries a fixed
		// matchval1 instead of the run id.
		out = json(call("SyncTestMsgConvRequestOrder", message(0, request)));
		assertEquals(1, out.at("/messageOut/creators").size());
		assertEquals("SyncTestOrderCreateAsync", out.at("/messageOut/creators/0/type").asText());
		assertEquals("This guy is from ASYNC execution", out.at("/messageOut/creators/0/attr/nodes/Order data/nodes/Execution/value").asText());
		assertEquals("Dummy SO number", out.at("/newPots/0/matchval1").asText());
	}

	@Test
	public void firstResultPotBecomesTheAnswer() throws Exception {
		// Only the first result pot is used: R1 and SO-7 reach the answer, and the second pot (R2)
		// does not.
		JsonNode out = json(call("SyncTestConvertResponse", """
				{"plugintype": "PUOUTSYNC", "response": {},
				 "result": {"pots": [{"matchval0": "R1", "matchval1": "SO-7"}, {"matchval0": "R2"}]}}"""));
		assertEquals(200, out.at("/response/status").asInt());
		// The answer is a JSON string inside the response, so it is parsed a second time before
		// its fields are read.
		JsonNode answer = PluginUtil.MAPPER.readTree(out.at("/response/answer").asText());
		assertEquals("SO-7", answer.at("/order").asText());
		assertEquals("RUN ID = R1", answer.at("/stuff").asText());
	}

	@Test
	public void messageNotForThePluginLeavesMessageOutUntouched() throws Exception {
		// Each plugin gets a message it does not handle: plain text for the control converter, the
		// control message for the char converter, and text that is not JSON for the order
		// converter. None of them adds a creator or a pot.
		JsonNode out = json(call("MessageConverterTest", message(-1, "{\"text\": \"device\"}")));
		assertEquals(0, out.at("/messageOut/creators").size());
		assertEquals(0, out.at("/newPots").size());
		out = json(call("MessageConverterCharTest", message(0, CONTROL)));
		assertEquals(0, out.at("/messageOut/creators").size());
		out = json(call("SyncTestMsgConvRequestOrder", message(-1, "not json")));
		assertEquals(0, out.at("/messageOut/creators").size());
		assertEquals(0, out.at("/newPots").size());
	}
}
