package plugintest;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;

import sygr.pots.extensions.Creator;
import sygr.pots.extensions.ExtraMatch;
import sygr.pots.extensions.MessageTranslatorResult;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;

/**
 * Message converter plugin for PUMSGCONV calls whose content parses as PojoCharTest JSON. It adds
 * one Creator of type "Chartest" to messageOut.
 */
public class MessageConverterCharTest implements PluginInterface {

	public MessageConverterCharTest() {
	}

	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		// Without util nothing can be logged, so a null util ends the call silently.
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
		if (data.xmlMapper == null) {
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "data.xmlMapper is null, stop");
			return;
		}

		PojoCharTest pojo = null;

		// Try to read as json
		try {
			// Any parse or mapping failure means the message belongs to another test, and the call
			// ends before messageOut is touched.
			pojo = data.jsonMapper.readValue(data.messageIn.getContent(), PojoCharTest.class);
		} catch (JsonProcessingException e) {
			// Current message content is not an expected json
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "incoming message is not for plugin char testing, stop");
			return;
		}
		if (pojo == null) { // Probably this never happens
			util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "incoming message is not for plugin char testing, stop");
			return;
		}

		util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "Valid message received, start processing.");

		// Prepare messageOut
		if (data.messageOut == null) {
			// An existing result is reused, not replaced, so creators already in it stay.
			data.messageOut = new MessageTranslatorResult();
		}

		Creator creator = new Creator();

		// Prepare the creator
		prepareCreator(creator, pojo, data, util);

		// Check if the creator is valid
		if ((creator.getType() == null) || (creator.getType().equals(""))) return;

		// Add the creator to the message out
		data.messageOut.addCreator(creator);
	}

	@Override
	public void reloadConfig(ArrayList<String> changedobjects, PluginUtilInterface util) {
	}

	/**
	 * The single extra match has the incoming text as key and a fixed value. getText never returns
	 * null, so the key is at least "".
	 */
	private void prepareCreator(Creator creator, PojoCharTest pojo, PluginData data, PluginUtilInterface util) {
		if ((creator == null) || (pojo == null) || (data == null) || (util == null)) return;

		util.log(PluginTestConstants.LOGPREFIX_MSGCONV + "Start preparing the creator");

		creator.setType("Chartest");

		ArrayList<ExtraMatch> ems = new ArrayList<ExtraMatch>();
		ExtraMatch em = new ExtraMatch();
		em.setMatchkey(pojo.getText());
		em.setMatchval("Successfully created");
		ems.add(em);
		creator.setExtramatches(ems);
	}

}
