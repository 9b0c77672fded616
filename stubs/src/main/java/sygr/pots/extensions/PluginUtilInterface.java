// Stand-in for the host's extension API (the host is not on this machine): called members only.
package sygr.pots.extensions;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

// The host's utilities that a plugin is called with; a node path joins subnode names with "."
public interface PluginUtilInterface {

	// logging and alerts
	void log(String text);
	void logs(ArrayList<String> texts);
	void sendAlerts(ArrayList<ExtAlert> alerts);

	// Attr nodes
	void setNodeValue(Attr attr, String value, String path);
	String getNodeValue(Attr attr, String path);
	ArrayList<String> getNodeList(Attr attr);
	void deleteNode(Attr attr, String path);
	HashMap<String, Attr> getNodes(Attr attr, String path);
	Attr getNode(Attr attr, String path);
	void setNode(Attr attr, Attr node, String path);
	ArrayList<NodeValue> nodeValueList(Attr attr, String path, boolean recursive);
	void copyNodesAsNew(Attr src, String srcpath, Attr tgt, String tgtpath, boolean overwrite);
	String getTimedNodeName(String prefix);
	String attrToString(Attr attr);
	Attr stringToAttr(String text);

	// deep copies
	Attr deepCopyAttr(Attr attr);
	Pot deepCopyPot(Pot pot);
	Ball deepCopyBall(Ball ball);
	Oripot deepCopyPotToOripot(Pot pot);
	Pot deepCopyOripotToPot(Oripot oripot);

	// values
	String convertInstantToStringSimple(Instant instant);
	ValueObject convertIntegerToValueObject(int value);
	ValueObject convertDoubleToValueObject(double value);
	ValueObject convertBooleanToValueObject(boolean value);
	ValueObject convertInstantToValueObject(Instant value);
	ValueObject convertTextToValueObject(String value);
	ValueObject convertStringToValueObject(String text);
	String convertValueObjectToString(ValueObject vo);
	Locale getLocale();

	// plugin and business parameters
	void setParameter(String app, String param, String value);
	String getParameter(String app, String param);
	ArrayList<PluginParam> getAllParameters(String app);
	ArrayList<BusinessParameter> getBusinessParameters(String app, String key0, String key1, String key2);

	// the store of pots and balls
	ArrayList<String> findPotIds(String type, String mk0, String mv0, String mk1, String mv1, String mk2, String mv2,
			String mk3, String mv3, String mk4, String mv4, String emkey, String emval, String status);
	ArrayList<String> findPotIds(String storetype, String type, String mk0, String mv0, String mk1, String mv1, String mk2,
			String mv2, String mk3, String mv3, String mk4, String mv4, String emkey, String emval, String status);
	Pot getPot(String id);
	Pot getPot(String storetype, String id);
	Oripot getOripotOfPot(String id);
	Oripot getOripotOfPot(String storetype, String id);
	ArrayList<String> findBallIdsForPot(String potid);
	ArrayList<String> findBallIdsForPot(String storetype, String potid);
	Ball getBall(String id);
	Ball getBall(String storetype, String id);
	PotType readPotType(String name);
	BallType readBallType(String name);
}
