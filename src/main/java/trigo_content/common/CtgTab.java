package trigo_content.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import trigo_content.interfaces.ICtgView;
import trigo_element.common.AttrGroup;

/** A tab of a view: a name and attribute groups (tctg_etp_entry_tabbed_pane, tctg_tpa_tabbed_pane_attr). */
public class CtgTab {
  private final AustinContext ctx;
  private final CtgView view;
  /**
   * Stays -1 until tabsToDB first stores the tab and gives it an id.
   */
  int id = -1;
  private String name;
  final List<Integer> groupIds = new ArrayList<>();
  /**
   * A deleted tab stays in the view's list so tabsToDB can delete its rows. getTabs leaves it out.
   */
  boolean deleted;

  public CtgTab(AustinContext ctx, String name, ICtgView view) {
    this.ctx = ctx;
    this.name = name;
    this.view = (CtgView) view;
  }

  public int getId() {
    return id;
  }

  public String getTabName() {
    return name;
  }

  public void setTabName(String name) {
    this.name = name;
  }

  /** The names of the tab's attribute groups, in order. */
  public List getSelectedAttrGroupsSet() {
    return AttrGroup.getNamesByIds(ctx, groupIds);
  }

  public List<Integer> getAttrGroupIds() {
    return groupIds;
  }

  /** Sets the tab's groups from their names (or ids), in order; unknown ones are left out. */
  public void setOrderedAttrGroupList(ArrayList names) {
    groupIds.clear();
    for (Object o : names) {
      String s = String.valueOf(o).trim();
      int id = AttrGroup.getIdByName(ctx, s);
      // A name with no matching group that is all digits and names an existing group is taken as
      // the group id, e.g. "42" becomes 42.
      if (id < 0 && s.matches("\\d+") && AttrGroup.getNameById(ctx, s) != null) {
        id = Integer.parseInt(s);
      }
      // Unknown names and repeats are dropped, and the first occurrence keeps its place.
      if (id >= 0 && !groupIds.contains(id)) {
        groupIds.add(id);
      }
    }
  }

  public void deleteTab() {
    deleted = true;
  }

  public void moveTabUp() {
    // Moves only among undeleted tabs. The first tab moved up, or the last moved down, stays where
    // it is.
    view.move(this, -1);
  }

  public void moveTabDown() {
    view.move(this, 1);
  }
}
