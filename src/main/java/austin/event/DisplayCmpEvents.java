package austin.event;

import austin.context.AustinContext;
import java.util.Vector;

/** The usage events a company's usage details show. */
public class DisplayCmpEvents {
  public DisplayCmpEvents(AustinContext ctx) {}

  /** The stored event names to list for an event name: itself when it is a usage event, or all of them for "all". */
  public static Vector getEvtVector(String event) {
    Vector<String> v = new Vector<>();
    String[] m = UsageXML.usgEvtMap;
    for (int i = 0; i + 1 < m.length; i += 2)
      if (m[i].equals(event) || "all".equalsIgnoreCase(event)) v.add(m[i]);
    return v;
  }
}
