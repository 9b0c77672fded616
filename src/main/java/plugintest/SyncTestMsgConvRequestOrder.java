package plugintest;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;

import sygr.pots.extensions.Attr;
import sygr.pots.extensions.Creator;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

//Convert incoming JSON into SyncTestPojoOrderRequest
//Modify pot type to custom via creator
public class SyncTestMsgConvRequestOrder implements PluginInterface {

	/**
	 * Parses PUMSGCONV JSON into SyncTestPojoOrderRequest. SYNC adds two creators, ASYNC adds one,
	 * and then a result pot is added to data.newPots.
	 */
	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) {
			return;
		}
		if (data == null) {
			util.log("data is null, stop");
			return;
		}
		// Run only for PUMSGCONV
		if (data.plugintype == null || !data.plugintype.equals("PUMSGCONV")) {
			util.log("not a message converter call, stop");
			if(data.plugintype != null) {
				util.log("expected: PUMSGCONV, got: " + data.plugintype);
			}
			return;
		}
		if (data.messageIn == null || data.messageIn.getContent() == null) {
			util.log("data.messageIn is null, stop");
			return;
		}
		if (data.jsonMapper == null) {
			util.log("data.jsonMapper is null, stop");
			return;
		}
		if (data.xmlMapper == null) {
			util.log("data.xmlMapper is null, stop");
			return;
		}
		SyncTestPojoOrderRequest pojo = null;
		// Check that the message maps to our class
		try {
			// A message that does not map returns without touching messageOut.
			pojo = data.jsonMapper.readValue(data.messageIn.getContent(), SyncTestPojoOrderRequest.class);
		} catch (JsonProcessingException e) {
			util.log("incoming message is not for plugin char testing, stop");
			// This is not the mapping we need
			return;
		}
		// readValue yields null for JSON content "null", so this is handled like a non-matching
		// message.
		if (pojo == null) {
			util.log("incoming message is not for plugin char testing, stop");
			// This is not the mapping we need
			return;
		}
		util.log("Valid message received, start processing.");
		// We can create creator now
		// First check outgoing instruction
		util.log("Check messageOut not null");
		// This is checked only after parsing, so a message for another plugin never reaches this
		// point.
		if (data.messageOut == null) {
			util.log("No result inctance received, exiting.");
			return;
		}
		util.log("Create Creator instance");
		Creator creator = new Creator();
		// Start filling
		// Check if it is sync or async, depending on this we do different actions
		util.log("Check if SYNC execution");
		// -1 marks SYNC. Any other value takes the ASYNC path.
		if (data.proctype == -1) {
			// SYNC
			util.log("Start preparing creator with data");
			prepareCreatorSync(creator, pojo, data, util);
			// Check if creator is valid (type is not null/empty), if not - return
			if (creator.getType() == null || creator.getType().equals("")) {
				util.log("Creator is invalid, returning");
				return;
			}
			// Now we can add creator to the list
			util.log("Adding Creator to the result");
			data.messageOut.addCreator(creator);
			// Second creator for a non-persistent pot
			creator = new Creator();
			prepareCreatorSyncNosave(creator, pojo, data, util);
			// Check if creator is valid (type is not null/empty), if not - return
			if (creator.getType() == null || creator.getType().equals("")) {
				util.log("Creator is invalid, returning");
				return;
			}
			// Now we can add creator to the list
			util.log("Adding Creator to the result");
			data.messageOut.addCreator(creator);			
		} else {
			// ASYNC
			util.log("Start preparing creator with data");
			prepareCreatorAsync(creator, pojo, data, util);
			// Check if creator is valid (type is not null/empty), if not - return
			if (creator.getType() == null || creator.getType().equals("")) {
				util.log("Creator is invalid, returning");
				return;
			}
			// Now we can add creator to the list
			util.log("Adding Creator to the result");
			data.messageOut.addCreator(creator);
		}
		// Set a resulting pot, which the response converter
		// turns into the response.
		Pot pot = new Pot();
		// SyncTestConvertResponse reads matchval0 into "RUN ID = ..." and matchval1 into the order
		// field.
		pot.setMatchval0(pojo.getRunid());
		// data.newPots is used without a null check, so the caller must supply a list.
		pot.setMatchval1("Dummy SO number");
		// Add it to the new pots as well
		data.newPots.add(pot);
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
	}
	
	// Prepare type, matchkey0, matchval0, update the data.
	private void prepareCreatorSync(Creator creator, SyncTestPojoOrderRequest pojo, PluginData data, PluginUtilInterface util) {
		if (creator == null || pojo == null || data == null || util == null) {
			return;
		}
		util.log("Start preparing the creator");
		// Set new pot type
		creator.setType("SyncTestOrderCreate");
		// Set pot init plugin type (This will cause pot init plugin to be called on new pot)
		creator.setInitplugin("SyncTestPotInitOrderRequest");
		creator.setMatchkey0("RUNID");
		creator.setMatchval0(pojo.getRunid());
		// Set attributes
		Attr attr = new Attr();
		// The dotted path nests "General data" under "Order data". All three creators use the same
		// path.
		util.setNodeValue(attr, pojo.getText(), "Order data.General data");
		// Make attributes part of the creator
		creator.setAttr(attr);
	}

	/**
	 * Same as prepareCreatorSync but with a different type and no pot init plugin.
	 */
	private void prepareCreatorSyncNosave(Creator creator, SyncTestPojoOrderRequest pojo, PluginData data, PluginUtilInterface util) {
		if (creator == null || pojo == null || data == null || util == null) {
			return;
		}
		util.log("Start preparing the creator");
		// Set new pot type
		creator.setType("SyncTestOrderCreateNosave");
		// No pot init plugin for the non-persisted pot
		creator.setMatchkey0("RUNID");
		creator.setMatchval0(pojo.getRunid());
		// Set attributes
		Attr attr = new Attr();
		util.setNodeValue(attr, pojo.getText(), "Order data.General data");
		// Make attributes part of the creator
		creator.setAttr(attr);
	}

	// Prepare type, matchkey0, matchval0, update the data.
	private void prepareCreatorAsync(Creator creator, SyncTestPojoOrderRequest pojo, PluginData data, PluginUtilInterface util) {
		if (creator == null || pojo == null || data == null || util == null) {
			return;
		}
		util.log("Start preparing the ASYNC creator");
		// Set new pot type
		creator.setType("SyncTestOrderCreateAsync");
		creator.setMatchkey0("RUNID");
		creator.setMatchval0(pojo.getRunid());
		// Set pot init plugin type (This will cause pot init plugin to be called on new pot)
		creator.setInitplugin("SyncTestPotInitOrderRequest");
		// Set attributes
		Attr attr = new Attr();
		util.setNodeValue(attr, pojo.getText(), "Order data.General data");
		// Only the ASYNC creator gets the "Order data.Execution" node.
		util.setNodeValue(attr, "This guy is from ASYNC execution", "Order data.Execution");
		// Make attributes part of the creator
		creator.setAttr(attr);
	}

}
