package austin.jspTools;

public class AttrGroupCtrl {
  public static java.util.HashMap buildAttrGroupHolderHashMap(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /** The chosen entries ("id|value") of a group map (id -> permission or AttrGroupHolder). */
  public static java.util.List buildSelecteAttrGroupsSet(austin.context.AustinContext ctx, Object groups) {
    java.util.List<String> l = new java.util.ArrayList<>();
    for (Object o : ((java.util.Map) groups).entrySet()) {
      java.util.Map.Entry e = (java.util.Map.Entry) o;
      l.add(e.getKey() + "|" + e.getValue());
    }
    return l;
  }
  public static String getEntrySelectionCtrl(austin.context.AustinContext a0, Object a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7, String a8) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public static String getEntrySelectionCtrl(austin.context.AustinContext a0, java.util.HashSet a1, java.util.List a2, String a3, String a4, String a5, boolean a6, boolean a7) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  /**
   * One list (named availName) of every available group (id -> name map) to pick a workflow
   * step's groups from; the chosen entries ("id|...") start selected.
   */
  public static String getEntrySelectionCtrlForWflStep(austin.context.AustinContext ctx, Object available, java.util.List selected, String form, String availName,
      String selName, boolean b, boolean withPermissions, String additional) {
    java.util.Set<String> chosen = new java.util.HashSet<>();
    for (Object o : selected) {
      chosen.add(String.valueOf(o).split("\\|")[0]);
    }
    StringBuilder sb = new StringBuilder("<select class=form multiple size=10 name=").append(availName).append(">");
    for (Object o : ((java.util.Map) available).entrySet()) {
      java.util.Map.Entry e = (java.util.Map.Entry) o;
      String id = austin.util.StringUtils.escapeForHTML(String.valueOf(e.getKey()));
      sb.append("<option value=\"").append(id).append(chosen.contains(String.valueOf(e.getKey())) ? "\" selected>" : "\">")
        .append(austin.util.StringUtils.escapeForHTML(String.valueOf(e.getValue()))).append("</option>");
    }
    return sb.append("</select>").append(additional == null ? "" : additional).toString();
  }
  protected AttrGroupCtrl() {} /*SKEL*/
}
