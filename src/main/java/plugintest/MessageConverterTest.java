/*
 * Turns a JSON message for a message-converter call into one Creator on the plugin's output, with
 * test nodes filled in through the utility test. execute checks util, data, the plugin type
 * "PUMSGCONV", the message content and both mappers, in that order, and stops with a log line at
 * the first one that fails. It then maps the content onto TestExecutionControl and hands it to
 * prepareCreator, which sets the creator's type, match key and value and builds its attribute
 * tree. The creator is added to messageOut only if prepareCreator gave it a type.
 */
package plugintest;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Creator;
import sygr.pots.extensions.MessageTranslatorResult;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

public class MessageConverterTest implements PluginInterface {

	public MessageConverterTest() {
	}

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) return;
		if (data == null) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "data is null, stop");
			return;
		}

		// Check plugin type
		if ((data.plugintype == null) || (!data.plugintype.equals("PUMSGCONV"))) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "not a message converter call, stop");
			if (data.plugintype != null) {
				util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "expected: PUMSGCONV, got: " + data.plugintype);
			}
			return;
		}

		// Check if we have the message
		if ((data.messageIn == null) || (data.messageIn.getContent() == null)) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "data.messageIn is null, stop");
			return;
		}

		// Check mappers
		if (data.jsonMapper == null) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "data.jsonMapper is null, stop");
			return;
		}
		// The XML mapper is required even though this path reads only JSON.
		if (data.xmlMapper == null) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "data.xmlMapper is null, stop");
			return;
		}

		TestExecutionControl ctrl = null;

		// Try to read as json
		try {
			// Content that does not map onto TestExecutionControl throws and ends the call, so
			// messages meant for other plugins are skipped with a log line. Jackson can also
			// return null, for content "null", which the next check handles.
			ctrl = data.jsonMapper.readValue(data.messageIn.getContent(), TestExecutionControl.class);
		} catch (JsonProcessingException e) {
			// Current message content is not an expected json
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "incoming message is not for plugin testing, stop");
			return;
		}
		if (ctrl == null) { // Probably this never happens
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "incoming message is not for plugin testing, stop");
			return;
		}

		util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "Valid message received, start processing.");

		// Prepare messageOut
		if (data.messageOut == null) {
			data.messageOut = new MessageTranslatorResult();
		}

		Creator creator = new Creator();

		// Prepare the creator
		prepareCreator(creator, ctrl, data, util);

		// Check if the creator is valid
		if ((creator.getType() == null) || (creator.getType().equals(""))) return;

		// Add the creator to the message out
		data.messageOut.addCreator(creator);

		// Reached only after a creator was added; a proctype of -1 also queues a pot whose type is
		// the fixed name below.
		if (data.proctype == -1) {
			// Add a dummy pot of a non-existent type
			Pot np = new Pot();
			np.setType("SYNCDUMMYNOSUCHPOT");
			data.newPots.add(np);
		}
	}

	@Override
	public void reloadConfig(ArrayList<String> changedobjects, PluginUtilInterface util) {
	}

	private void prepareCreator(Creator creator, TestExecutionControl ctrl, PluginData data, PluginUtilInterface util) {
		if ((creator == null) || (ctrl == null) || (data == null) || (util == null)) return;

		util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "Start preparing the creator");

		// With no pot type the creator stays blank, which makes execute return without adding it.
		if ((ctrl.getPottypeMsgConv() == null) || (ctrl.getPottypeMsgConv().equals(""))) return;

		creator.setType(ctrl.getPottypeMsgConv());
		if ((ctrl.getPotinitpluginMsgConv() != null) && (!ctrl.getPotinitpluginMsgConv().equals(""))) {
			creator.setInitplugin(ctrl.getPotinitpluginMsgConv());
		}

		creator.setMatchkey0(PluginTestConstants.MATCHCODE);

		String execid = "";
		String prevexecid = "";
		String matchval = "";
		// An empty execution id falls back to DUMMYEXECUTIONID, so the match value is never just
		// the postfix. For example, an empty id gives "PluginTestExecution-MsgConv" and id "E42"
		// gives "E42-MsgConv".
		if ((ctrl.getExecutionId() == null) || (ctrl.getExecutionId().equals(""))) {
			execid = PluginTestConstants.DUMMYEXECUTIONID;
		} else {
			execid = ctrl.getExecutionId();
		}
		if ((ctrl.getPreviousExecId() == null) || (ctrl.getPreviousExecId().equals(""))) {
			prevexecid = "";
		} else {
			prevexecid = ctrl.getPreviousExecId();
		}
		matchval = execid + PluginTestConstants.MATCHVALPOSTFIX_MSGCONV;
		creator.setMatchval0(matchval);

		Attr attr = new Attr();

		// The execution id serves as the plugin parameter value, the test id and the NODETESTID
		// node, so all three line up.
		TestParameters parameters = new TestParameters();

		parameters.plugintype = data.plugintype;
		parameters.utilTargetLocation = PluginTestConstants.LOCTESTRESULTMSGCONVUTIL;
		parameters.utilPparamApp = PluginTestConstants.PLUGINPARAMAPP;
		parameters.utilPparamParam = PluginTestConstants.PLUGINPARAMMSGCONV;
		parameters.utilPparamValue = execid;
		parameters.utilTestId = execid;
		parameters.utilPrevTestId = prevexecid;
		parameters.utilOriPotType = ctrl.getPottypeMsgConv();
		parameters.utilBusinessApp = ctrl.getBusinessApp();

		// The nodes are written into attr before UtilityTest.execute receives the same attr
		// object.
		util.setNodeValue(attr, execid, PluginTestConstants.NODETESTID);
		util.setNodeValue(attr, prevexecid, PluginTestConstants.NODEPREVTESTID);
		util.setNodeValue(attr, ctrl.getPottypeMsgConv(), PluginTestConstants.NODEPOTTYPE);
		util.setNodeValue(attr, ctrl.getBusinessApp(), PluginTestConstants.NODEBUSINESSAPP);

		util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "Calling the utility test");

		UtilityTest.execute(attr, util, parameters);

		// The attr is attached after the utility test has run, so the creator carries whatever
		// that test added.
		creator.setAttr(attr);

		// Reads the attr back from the creator and logs each node as "name = value" for checking.
		util.log("Checking the Creators attr");
		Attr creatorAttr = creator.getAttr();
		if (creatorAttr == null) {
			util.log("Attr IS NULL!!!");
			return;
		}

		util.log("Nodes:");
		ArrayList<String> nodes = util.getNodeList(creatorAttr);
		if ((nodes != null) && (nodes.size() > 0)) {
			for (String node : nodes) {
				util.log(node + " = " + util.getNodeValue(creatorAttr, node));
			}
		}
		util.log("End of nodes");

	}

}
