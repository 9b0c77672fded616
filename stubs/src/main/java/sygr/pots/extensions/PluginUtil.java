// Stand-in for the host's util (the host is not on this machine): does the work in memory, and
// holds the store of pots and balls that the runner fills.
package sygr.pots.extensions;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class PluginUtil implements PluginUtilInterface {

	// Reads and writes fields directly: the JSON of Attr, the copies, the runner's files
	public static final ObjectMapper MAPPER = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	private static final DateTimeFormatter SIMPLE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
			.withZone(ZoneId.systemDefault());

	// plugin parameters by application
	private final LinkedHashMap<String, LinkedHashMap<String, String>> parameters = new LinkedHashMap<String, LinkedHashMap<String, String>>();

	// the store: copies by id, the pots as first stored, and the ids of the types seen
	private final LinkedHashMap<String, Pot> pots = new LinkedHashMap<String, Pot>();
	private final HashMap<String, Oripot> oripots = new HashMap<String, Oripot>();
	private final LinkedHashMap<String, Ball> balls = new LinkedHashMap<String, Ball>();
	private final HashMap<String, String> potTypes = new HashMap<String, String>();
	private final HashMap<String, String> ballTypes = new HashMap<String, String>();
	private int lastId = 0;

	@Override
	public void log(String text) {
		System.out.println(text);
	}

	@Override
	public void logs(ArrayList<String> texts) {
		for (String text : texts) {
			log(text);
		}
	}

	// There is no alert service here: each alert goes to the log
	@Override
	public void sendAlerts(ArrayList<ExtAlert> alerts) {
		for (ExtAlert alert : alerts) {
			log("ALERT " + alert.alertseverity + " to " + alert.alerttarget + ": " + alert.alerttext);
		}
	}

	// The node at path ("" is attr itself), created on the way if create is set; else null where there is none
	private static Attr find(Attr attr, String path, boolean create) {
		if (attr == null || path == null || path.equals("")) return attr;
		Attr node = attr;
		for (String name : path.split("\\.")) {
			Attr sub = node.nodes.get(name);
			if (sub == null) {
				if (!create) return null;
				sub = new Attr();
				node.nodes.put(name, sub);
			}
			node = sub;
		}
		return node;
	}

	// Puts every node under node by its path, each parent before its subnodes
	private static void listNodes(Attr node, String prefix, LinkedHashMap<String, Attr> list) {
		for (Map.Entry<String, Attr> e : node.nodes.entrySet()) {
			list.put(prefix + e.getKey(), e.getValue());
			listNodes(e.getValue(), prefix + e.getKey() + ".", list);
		}
	}

	@Override
	public void setNodeValue(Attr attr, String value, String path) {
		Attr node = find(attr, path, true);
		if (node != null) node.value = value;
	}

	@Override
	public String getNodeValue(Attr attr, String path) {
		Attr node = find(attr, path, false);
		return node == null ? null : node.value;
	}

	@Override
	public ArrayList<String> getNodeList(Attr attr) {
		LinkedHashMap<String, Attr> list = new LinkedHashMap<String, Attr>();
		if (attr != null) listNodes(attr, "", list);
		return new ArrayList<String>(list.keySet());
	}

	@Override
	public void deleteNode(Attr attr, String path) {
		int dot = path.lastIndexOf('.');
		Attr parent = find(attr, dot < 0 ? "" : path.substring(0, dot), false);
		if (parent != null) parent.nodes.remove(path.substring(dot + 1));
	}

	@Override
	public HashMap<String, Attr> getNodes(Attr attr, String path) {
		Attr node = find(attr, path, false);
		return node == null ? null : new LinkedHashMap<String, Attr>(node.nodes);
	}

	@Override
	public Attr getNode(Attr attr, String path) {
		return find(attr, path, false);
	}

	@Override
	public void setNode(Attr attr, Attr node, String path) {
		Attr target = find(attr, path, true);
		if (target == null || node == null) return;
		Attr copy = deepCopyAttr(node);
		target.value = copy.value;
		target.nodes = copy.nodes;
	}

	@Override
	public ArrayList<NodeValue> nodeValueList(Attr attr, String path, boolean recursive) {
		ArrayList<NodeValue> list = new ArrayList<NodeValue>();
		Attr node = find(attr, path, false);
		if (node == null) return list;
		LinkedHashMap<String, Attr> subs = new LinkedHashMap<String, Attr>();
		if (recursive) {
			listNodes(node, "", subs);
		} else {
			subs.putAll(node.nodes);
		}
		for (Map.Entry<String, Attr> e : subs.entrySet()) {
			NodeValue nv = new NodeValue();
			nv.node = e.getKey();
			nv.value = e.getValue().value;
			list.add(nv);
		}
		return list;
	}

	// Every node under srcpath goes to the same relative path under tgtpath; a value already in
	// the target stays unless overwrite is set
	@Override
	public void copyNodesAsNew(Attr src, String srcpath, Attr tgt, String tgtpath, boolean overwrite) {
		Attr from = find(src, srcpath, false);
		if (from == null || tgt == null) return;
		LinkedHashMap<String, Attr> subs = new LinkedHashMap<String, Attr>();
		listNodes(from, "", subs);
		String prefix = (tgtpath == null || tgtpath.equals("")) ? "" : tgtpath + ".";
		for (Map.Entry<String, Attr> e : subs.entrySet()) {
			Attr target = find(tgt, prefix + e.getKey(), true);
			String value = e.getValue().value;
			if (value != null && (overwrite || target.value == null)) target.value = value;
		}
	}

	@Override
	public String getTimedNodeName(String prefix) {
		return prefix + Instant.now().toEpochMilli();
	}

	@Override
	public String attrToString(Attr attr) {
		try {
			return MAPPER.writeValueAsString(attr);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public Attr stringToAttr(String text) {
		try {
			return MAPPER.readValue(text, Attr.class);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// A copy through JSON, which shares no object with its source
	private static <T> T copy(Object source, Class<T> type) {
		return source == null ? null : MAPPER.convertValue(MAPPER.valueToTree(source), type);
	}

	@Override
	public Attr deepCopyAttr(Attr attr) {
		return copy(attr, Attr.class);
	}

	@Override
	public Pot deepCopyPot(Pot pot) {
		return copy(pot, Pot.class);
	}

	@Override
	public Ball deepCopyBall(Ball ball) {
		return copy(ball, Ball.class);
	}

	@Override
	public Oripot deepCopyPotToOripot(Pot pot) {
		return copy(pot, Oripot.class);
	}

	@Override
	public Pot deepCopyOripotToPot(Oripot oripot) {
		return copy(oripot, Pot.class);
	}

	@Override
	public String convertInstantToStringSimple(Instant instant) {
		return instant == null ? null : SIMPLE.format(instant);
	}

	private static ValueObject valueObject(String type) {
		ValueObject vo = new ValueObject();
		vo.type = type;
		return vo;
	}

	@Override
	public ValueObject convertIntegerToValueObject(int value) {
		ValueObject vo = valueObject("INT");
		vo.integerval = value;
		return vo;
	}

	@Override
	public ValueObject convertDoubleToValueObject(double value) {
		ValueObject vo = valueObject("DBL");
		vo.doubleval = value;
		return vo;
	}

	@Override
	public ValueObject convertBooleanToValueObject(boolean value) {
		ValueObject vo = valueObject("BLN");
		vo.booleanval = value;
		return vo;
	}

	@Override
	public ValueObject convertInstantToValueObject(Instant value) {
		ValueObject vo = valueObject("DTM");
		vo.instantval = value;
		return vo;
	}

	@Override
	public ValueObject convertTextToValueObject(String value) {
		ValueObject vo = valueObject("TXT");
		vo.textval = value;
		return vo;
	}

	// The type comes from the text: a simple timestamp, a whole number, a decimal number, true or false, else text
	@Override
	public ValueObject convertStringToValueObject(String text) {
		if (text == null) return convertTextToValueObject(null);
		try {
			return convertInstantToValueObject(Instant.from(SIMPLE.parse(text)));
		} catch (DateTimeParseException e) {
		}
		try {
			if (text.matches("-?\\d+")) return convertIntegerToValueObject(Integer.parseInt(text));
		} catch (NumberFormatException e) {
		}
		if (text.matches("-?\\d+(\\.\\d+)?")) return convertDoubleToValueObject(Double.parseDouble(text));
		if (text.equals("true") || text.equals("false")) return convertBooleanToValueObject(Boolean.parseBoolean(text));
		return convertTextToValueObject(text);
	}

	@Override
	public String convertValueObjectToString(ValueObject vo) {
		switch (vo.type) {
		case "INT":
			return String.valueOf(vo.integerval);
		case "DBL":
			return String.valueOf(vo.doubleval);
		case "BLN":
			return String.valueOf(vo.booleanval);
		case "DTM":
			return convertInstantToStringSimple(vo.instantval);
		default:
			return vo.textval;
		}
	}

	@Override
	public Locale getLocale() {
		return Locale.getDefault();
	}

	@Override
	public void setParameter(String app, String param, String value) {
		parameters.computeIfAbsent(app, k -> new LinkedHashMap<String, String>()).put(param, value);
	}

	@Override
	public String getParameter(String app, String param) {
		LinkedHashMap<String, String> params = parameters.get(app);
		return params == null ? null : params.get(param);
	}

	@Override
	public ArrayList<PluginParam> getAllParameters(String app) {
		ArrayList<PluginParam> list = new ArrayList<PluginParam>();
		LinkedHashMap<String, String> params = parameters.get(app);
		if (params == null) return list;
		for (Map.Entry<String, String> e : params.entrySet()) {
			PluginParam pp = new PluginParam();
			pp.application = app;
			pp.param = e.getKey();
			pp.value = e.getValue();
			list.add(pp);
		}
		return list;
	}

	// The host's configured business parameters: the stand-in has none configured
	@Override
	public ArrayList<BusinessParameter> getBusinessParameters(String app, String key0, String key1, String key2) {
		return new ArrayList<BusinessParameter>();
	}

	// The runner's part: keeps a copy of the pot, and of it as first stored; one without an id gets the next number
	void storePot(Pot pot) {
		if (pot.id == null) pot.id = String.valueOf(++lastId);
		pots.put(pot.id, deepCopyPot(pot));
		oripots.putIfAbsent(pot.id, deepCopyPotToOripot(pot));
		if (pot.type != null) potTypes.putIfAbsent(pot.type, String.valueOf(potTypes.size() + 1));
	}

	// The runner's part: keeps a copy of the ball; one without an id gets the next number
	void storeBall(Ball ball) {
		if (ball.id == null) ball.id = String.valueOf(++lastId);
		balls.put(ball.id, deepCopyBall(ball));
		if (ball.type != null) ballTypes.putIfAbsent(ball.type, String.valueOf(ballTypes.size() + 1));
	}

	private static boolean empty(String s) {
		return s == null || s.equals("");
	}

	// An empty wanted value matches anything
	private static boolean matches(String wanted, String value) {
		return empty(wanted) || wanted.equals(value);
	}

	private static boolean hasExtraMatch(Pot pot, String key, String value) {
		if (empty(key) && empty(value)) return true;
		if (pot.extramatches == null) return false;
		for (ExtraMatch em : pot.extramatches) {
			if (matches(key, em.matchkey) && matches(value, em.matchval)) return true;
		}
		return false;
	}

	// Every stored pot is ACTIVE
	@Override
	public ArrayList<String> findPotIds(String type, String mk0, String mv0, String mk1, String mv1, String mk2, String mv2,
			String mk3, String mv3, String mk4, String mv4, String emkey, String emval, String status) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Pot p : pots.values()) {
			if (matches(type, p.type) && matches(mk0, p.matchkey0) && matches(mv0, p.matchval0)
					&& matches(mk1, p.matchkey1) && matches(mv1, p.matchval1) && matches(mk2, p.matchkey2)
					&& matches(mv2, p.matchval2) && matches(mk3, p.matchkey3) && matches(mv3, p.matchval3)
					&& matches(mk4, p.matchkey4) && matches(mv4, p.matchval4) && hasExtraMatch(p, emkey, emval)
					&& matches(status, "ACTIVE")) {
				ids.add(p.id);
			}
		}
		return ids;
	}

	// One store here, whatever the store type
	@Override
	public ArrayList<String> findPotIds(String storetype, String type, String mk0, String mv0, String mk1, String mv1, String mk2,
			String mv2, String mk3, String mv3, String mk4, String mv4, String emkey, String emval, String status) {
		return findPotIds(type, mk0, mv0, mk1, mv1, mk2, mv2, mk3, mv3, mk4, mv4, emkey, emval, status);
	}

	@Override
	public Pot getPot(String id) {
		return deepCopyPot(pots.get(id));
	}

	@Override
	public Pot getPot(String storetype, String id) {
		return getPot(id);
	}

	@Override
	public Oripot getOripotOfPot(String id) {
		return copy(oripots.get(id), Oripot.class);
	}

	@Override
	public Oripot getOripotOfPot(String storetype, String id) {
		return getOripotOfPot(id);
	}

	// The balls whose type, matchkey and matchval are the pot's type, matchkey0 and matchval0
	@Override
	public ArrayList<String> findBallIdsForPot(String potid) {
		ArrayList<String> ids = new ArrayList<String>();
		Pot pot = pots.get(potid);
		if (pot == null) return ids;
		for (Ball b : balls.values()) {
			if (Objects.equals(b.type, pot.type) && Objects.equals(b.matchkey, pot.matchkey0)
					&& Objects.equals(b.matchval, pot.matchval0)) {
				ids.add(b.id);
			}
		}
		return ids;
	}

	@Override
	public ArrayList<String> findBallIdsForPot(String storetype, String potid) {
		return findBallIdsForPot(potid);
	}

	@Override
	public Ball getBall(String id) {
		return deepCopyBall(balls.get(id));
	}

	@Override
	public Ball getBall(String storetype, String id) {
		return getBall(id);
	}

	@Override
	public PotType readPotType(String name) {
		String id = potTypes.get(name);
		if (id == null) return null;
		PotType pt = new PotType();
		pt.id = id;
		return pt;
	}

	@Override
	public BallType readBallType(String name) {
		String id = ballTypes.get(name);
		if (id == null) return null;
		BallType bt = new BallType();
		bt.id = id;
		return bt;
	}
}
