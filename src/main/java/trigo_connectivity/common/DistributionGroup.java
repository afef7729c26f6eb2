/*
 * Keeps one group of distribution ids for the current company. setById or getById loads it,
 * clearList, addDistribution and setDistributionGroupName edit it, and commitToDb writes the group
 * row and replaces its stored member rows. send passes a file to each member, reading the members
 * from the member table rather than from the in-memory list. Group ids come from the same sequence
 * as distribution ids, so Distribution.getById can try one id as a distribution first and then as
 * a group.
 */
package trigo_connectivity.common;

import java.util.ArrayList;
import java.util.List;

import austin.context.AustinContext;
import austin.error.AustinException;

/** A named group of distributions (tables tdis_dgr_distribution_group, tdis_dgm_group_member): a file sent to it goes to each. */
public class DistributionGroup {
  /**
   * -1 marks a group that is not stored: getById returns null for it, and commitToDb inserts it
   * instead of updating.
   */
  private int distributionGroupId = -1;
  private String distributionGroupName = "";
  /**
   * Distribution ids in the order they were added, with no duplicates; after a successful
   * commitToDb it holds only the ids that were stored.
   */
  private List<Integer> members = new ArrayList<>();

  public DistributionGroup(AustinContext ctx) {
  }

  protected DistributionGroup() {
  }

  /** The current company's groups by name. */
  public static DistributionGroup[] getByCompany(AustinContext ctx) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT dgr_id, dgr_name FROM tdis_dgr_distribution_group WHERE dgr_company_id = ?"
        + " ORDER BY UPPER(dgr_name)", ctx.getCompanyId());
    DistributionGroup[] a = new DistributionGroup[r.length];
    for (int i = 0; i < r.length; i++) {
      // Groups listed here have no members loaded; only setById fills members.
      a[i] = new DistributionGroup();
      a[i].distributionGroupId = Integer.parseInt(r[i][0]);
      a[i].distributionGroupName = r[i][1];
    }
    return a;
  }

  /** The current company's group, or null. */
  public static DistributionGroup getById(AustinContext ctx, int id) {
    DistributionGroup g = new DistributionGroup();
    // An unknown id, or an id of another company, leaves the id at -1, so the method returns null.
    g.setById(ctx, id);
    return g.distributionGroupId < 0 ? null : g;
  }

  /** Makes this the current company's group of that id (an unknown id: a new group). */
  public void setById(AustinContext ctx, int id) {
    String[][] r = ctx.getDBContext().executeQuery("SELECT dgr_name FROM tdis_dgr_distribution_group WHERE dgr_company_id = ? AND dgr_id = ?",
        ctx.getCompanyId(), id);
    // Cleared before the lookup, so members from an earlier load never remain, whether or not the
    // id is found.
    members.clear();
    if (r.length == 0) {
      distributionGroupId = -1;
      distributionGroupName = "";
      return;
    }
    distributionGroupId = id;
    distributionGroupName = r[0][0];
    for (String[] m : ctx.getDBContext().executeQuery("SELECT dgm_distribution_id FROM tdis_dgm_group_member WHERE dgm_group_id = ?", id)) {
      members.add(Integer.valueOf(m[0]));
    }
  }

  public static void deleteById(AustinContext ctx, int id) {
    ctx.getDBContext().executeUpdate("DELETE FROM tdis_dgr_distribution_group WHERE dgr_company_id = ? AND dgr_id = ?", ctx.getCompanyId(), id);
  }

  public void clearList() {
    members.clear();
  }

  public void addDistribution(int distributionId) {
    // The int is boxed, so contains compares by value: adding 7 twice keeps one entry.
    if (!members.contains(distributionId)) {
      members.add(distributionId);
    }
  }

  public void setDistributionGroupName(String name) {
    distributionGroupName = name == null ? "" : name.trim();
  }

  /**
   * Stores the group and its members (the company's distributions among them); a group needs a
   * name and at least one member.
   */
  public void commitToDb(AustinContext ctx) throws AustinException {
    // Keeps only members that Distribution.getById finds and that are not groups themselves, so
    // groups cannot contain groups. For members [3, 9, 12], where 9 is a group and 12 is unknown,
    // only [3] is stored.
    List<Integer> ok = new ArrayList<>();
    for (Integer m : members) {
      Distribution d = Distribution.getById(ctx, m);
      if (d != null && !Distribution.GROUP.equals(d.getDistributionType())) {
        ok.add(m);
      }
    }
    // Checked after filtering, so a group whose members all drop out is refused before anything is
    // written.
    if (distributionGroupName.length() == 0 || ok.isEmpty()) {
      throw new AustinException("A distribution group needs a name and distributions");
    }
    ctx.getDBContext().useTransaction();
    try {
      if (distributionGroupId < 0) {
        // Taken from the distribution sequence, so the new group id is not also the id of a
        // distribution.
        distributionGroupId = ctx.getDBContext().nextVal("seq_dis_distribution_id");
        ctx.getDBContext().executeUpdate("INSERT INTO tdis_dgr_distribution_group (dgr_id, dgr_company_id, dgr_name) VALUES (?, ?, ?)",
            distributionGroupId, ctx.getCompanyId(), distributionGroupName);
      } else {
        ctx.getDBContext().executeUpdate("UPDATE tdis_dgr_distribution_group SET dgr_name = ? WHERE dgr_id = ?", distributionGroupName,
            distributionGroupId);
        // Old member rows are deleted and rewritten from ok, so the stored members equal the
        // filtered list.
        ctx.getDBContext().executeUpdate("DELETE FROM tdis_dgm_group_member WHERE dgm_group_id = ?", distributionGroupId);
      }
      for (Integer m : ok) {
        ctx.getDBContext().executeUpdate("INSERT INTO tdis_dgm_group_member (dgm_group_id, dgm_distribution_id) VALUES (?, ?)",
            distributionGroupId, m);
      }
      ctx.getDBContext().commit();
    } catch (RuntimeException e) {
      ctx.getDBContext().rollback();
      // After a rollback the id is -1, so the next commitToDb inserts the group as new.
      distributionGroupId = -1;
      throw e;
    } finally {
      ctx.getDBContext().cleanUp();
    }
    // Only replaced once the commit has succeeded.
    members = ok;
  }

  /**
   * "-1" for a group that is not stored.
   */
  public String getDistributionGroupId() { return String.valueOf(distributionGroupId); }
  public String getDistributionGroupName() { return distributionGroupName; }

  /** The group's distributions by name. */
  public Distribution[] getDistributions(AustinContext ctx) {
    // Reads members by joining the member table, so members added but not yet committed are not
    // included.
    return Distribution.rows(ctx.getDBContext().executeQuery("SELECT dis_id, dis_name, dis_type, dis_userid, dis_password, dis_hostname,"
        + " dis_path, dis_email FROM tdis_dis_distribution JOIN tdis_dgm_group_member ON dgm_distribution_id = dis_id"
        + " WHERE dgm_group_id = ? ORDER BY UPPER(dis_name)", distributionGroupId));
  }

  /** Sends the file to each distribution of the group; throws, naming those that failed, after trying them all. */
  public void send(AustinContext ctx, String fileName, byte[] content) throws AustinException {
    StringBuffer failed = new StringBuffer();
    for (Distribution d : getDistributions(ctx)) {
      try {
        // Each failure is caught, so the remaining members are still tried; failures are joined as
        // "name: message" with "; ".
        d.send(ctx, fileName, content);
      } catch (Exception e) {
        failed.append(failed.length() > 0 ? "; " : "").append(d.getName()).append(": ").append(e.getMessage());
      }
    }
    if (failed.length() > 0) {
      throw new AustinException("Not sent to " + failed);
    }
  }
}
