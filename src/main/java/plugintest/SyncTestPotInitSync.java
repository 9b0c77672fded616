package plugintest;

import java.util.ArrayList;
import java.util.Random;

import sygr.pots.extensions.Ball;
import sygr.pots.extensions.NewBall;
import sygr.pots.extensions.PluginData;
import sygr.pots.extensions.PluginInterface;
import sygr.pots.extensions.PluginUtilInterface;
import sygr.pots.extensions.Pot;

//Generate new order number
//Create new Ball and add to the list
public class SyncTestPotInitSync implements PluginInterface {
	
	/**
	 * One generator per plugin instance. Order numbers are random, not unique.
	 */
	Random random = new Random();
	
	@Override
	public void execute(PluginData data, PluginUtilInterface util) {
		if (util == null) {
			return;
		}
		if (data == null) {
			util.log("data is null, stop");
			return;
		}
		if (data.plugintype == null || !data.plugintype.equals("PUPOTINIT")) {
			util.log("not a pot init call, stop");
			if(data.plugintype != null) {
				util.log("expected: PUPOTINIT, got: " + data.plugintype);
			}
			return;
		}
		if (data.pot == null) {
			util.log("no Pot in the plugin data, stop");
			return;
		}
		// Split by SYNC or ASYNC execution type
		if (data.proctype == -1) {
			// SYNC
			modifyPot(data.pot, util, data.plugintype, data.newBalls);
		} else {
			// ASYNC
			modifyPotAsync(data.pot, util, data.plugintype);
		}
	}

	@Override
	public void reloadConfig(ArrayList<String> changes, PluginUtilInterface util) {
	}
	
	/**
	 * Order numbers fall in 0..999999, so two pots can get the same one. newballs is used without
	 * a null check.
	 */
	private void modifyPot(Pot pot, PluginUtilInterface util, String plugintype, ArrayList<NewBall> newballs) {
		pot.setMatchkey1("ORDER");
		// Generate order number
		pot.setMatchval1(String.valueOf(random.nextInt(1_000_000)));
		// Add a dummy ball carrying the order number
		NewBall nb = new NewBall();
		Ball b = new Ball();
		// The type, usage and prop0 must match what SyncTestRuleOrderCreate expects, or no order
		// pot is created.
		b.setType("SyncTestOCDummy");
		b.setUsage("SINGLE");
		b.setMatchkey("DUMMY");
		b.setMatchval("DUMMY");
		b.setNomod(true);
		b.setProp0(pot.getMatchval1());
		nb.setBall(b);
		newballs.add(nb);
	}

	/**
	 * The ASYNC path adds no ball, so the rule never creates an order pot for it.
	 */
	private void modifyPotAsync(Pot pot, PluginUtilInterface util, String plugintype) {
		// No order number for async
		pot.setMatchkey1("DUMMY");
		pot.setMatchval1("In ASYNC we do not assign order number");
	}

}
