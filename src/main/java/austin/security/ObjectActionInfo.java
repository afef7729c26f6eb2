/*
 * Maps object-action names to their numeric ids, in two ways: as constants for the actions that
 * pages name directly, and through a lazily filled cache of the whole tsec_oac_object_action
 * table. getObjectActionId looks a name up in the cache. On a miss it reloads the table through
 * load, but at most once every two seconds, so repeated lookups of names that do not exist do not
 * each cost a query. The cache map and its load time are shared static state, read and replaced
 * only while the class lock is held.
 */
package austin.security;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import austin.db.DB;

/**
 * Object actions: "<object type>__<action>" names (e.g. "Catalog__view_items", and
 * "PAGE_OBJ_<page>__view" for viewing a page) and their ids, as tsec_oac_object_action stores
 * them. The constants below are the ids of the actions pages name directly (the schema uses the
 * same ids); getObjectActionId maps any stored name to its id.
 */
public class ObjectActionInfo {
    /**
     * Each constant holds one action's id, one higher than the one before, from 1782 for
     * Admin__access to 1884 for Workflow__list; each identifier is written in the "<object
     * type>__<action>" form of the stored names.
     */
    public static final int Admin__access = 1782;
    public static final int Catalog__add_items = 1783;
    public static final int Catalog__delete_items = 1784;
    public static final int Catalog__differences = 1785;
    public static final int Catalog__edit_catalog_views = 1786;
    public static final int Catalog__export = 1787;
    public static final int Catalog__modify_items = 1788;
    public static final int Catalog__recategorize_items = 1789;
    public static final int Catalog__run_preview_script = 1790;
    public static final int Catalog__search = 1791;
    public static final int Catalog__summary_items = 1792;
    public static final int Catalog__view_items = 1793;
    public static final int DocStore__delete_files = 1794;
    public static final int DocStore__view_files = 1795;
    public static final int Hierarchy__edit_hierarchy_views = 1796;
    public static final int Hierarchy__view_hierarchy_nodes = 1797;
    public static final int PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view = 1798;
    public static final int PAGE_OBJ_ADM_ALG_MAIN__view = 1799;
    public static final int PAGE_OBJ_ADM_ALG_VIEWLOG__view = 1800;
    public static final int PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view = 1801;
    public static final int PAGE_OBJ_ADM_SCRIPT_SANDBOX__view = 1802;
    public static final int PAGE_OBJ_ALERTS_DISPLAY__view = 1803;
    public static final int PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view = 1804;
    public static final int PAGE_OBJ_CATALOG_DETAIL__view = 1805;
    public static final int PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view = 1806;
    public static final int PAGE_OBJ_CATEGORY_TREE_CONSOLE__view = 1807;
    public static final int PAGE_OBJ_CATEGORY_TREE_DETAIL__view = 1808;
    public static final int PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view = 1809;
    public static final int PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view = 1810;
    public static final int PAGE_OBJ_CAT_BROWSE_SELECT__view = 1811;
    public static final int PAGE_OBJ_CAT_CREATE__view = 1812;
    public static final int PAGE_OBJ_CAT_DELETE__view = 1813;
    public static final int PAGE_OBJ_CAT_DIFFERENCES__view = 1814;
    public static final int PAGE_OBJ_CAT_FULL_SEARCH__view = 1815;
    public static final int PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view = 1816;
    public static final int PAGE_OBJ_CAT_MAP_CAT_GENERIC__view = 1817;
    public static final int PAGE_OBJ_CAT_PREVIEW_SELECT__view = 1818;
    public static final int PAGE_OBJ_CAT_ROLLBACK__view = 1819;
    public static final int PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view = 1820;
    public static final int PAGE_OBJ_CAT_USER_DEFINED_LOGS__view = 1821;
    public static final int PAGE_OBJ_COLLABORATION_AREA_SETUP__view = 1822;
    public static final int PAGE_OBJ_COLLABORATION_CONSOLE__view = 1823;
    public static final int PAGE_OBJ_CTG_ACCESS_CONSOLE__view = 1824;
    public static final int PAGE_OBJ_CTG_ACCESS_PRV__view = 1825;
    public static final int PAGE_OBJ_CTG_CONSOLE__view = 1826;
    public static final int PAGE_OBJ_CTG_TAB_VIEW__view = 1827;
    public static final int PAGE_OBJ_CTG_VIEW__view = 1828;
    public static final int PAGE_OBJ_CTR_ACCESS_CONSOLE__view = 1829;
    public static final int PAGE_OBJ_CTR_ACCESS_PRV__view = 1830;
    public static final int PAGE_OBJ_CTR_CREATE__view = 1831;
    public static final int PAGE_OBJ_CTR_DELETE__view = 1832;
    public static final int PAGE_OBJ_CTR_ROLLBACK__view = 1833;
    public static final int PAGE_OBJ_CTR_VIEW__view = 1834;
    public static final int PAGE_OBJ_DATA_SOURCE_CREATE__view = 1835;
    public static final int PAGE_OBJ_DATA_SRC_CONSOLE__view = 1836;
    public static final int PAGE_OBJ_DISTRIBUTION_GROUP__view = 1837;
    public static final int PAGE_OBJ_DISTRIBUTION_TABLE__view = 1838;
    public static final int PAGE_OBJ_DISTRIBUTION__view = 1839;
    public static final int PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view = 1840;
    public static final int PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view = 1841;
    public static final int PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view = 1842;
    public static final int PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view = 1843;
    public static final int PAGE_OBJ_EXPRESSION_EDITOR__view = 1844;
    public static final int PAGE_OBJ_IMPEXP_SPEC__view = 1845;
    public static final int PAGE_OBJ_IMPORT_SPEC__view = 1846;
    public static final int PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view = 1847;
    public static final int PAGE_OBJ_ITEM_WORKFLOW_STEP__view = 1848;
    public static final int PAGE_OBJ_JOB_CONSOLE__view = 1849;
    public static final int PAGE_OBJ_LKP_ADD__view = 1850;
    public static final int PAGE_OBJ_LKP_IMPORT_RES__view = 1851;
    public static final int PAGE_OBJ_LKP_MAIN__view = 1852;
    public static final int PAGE_OBJ_LKP_TABLE_POPUP__view = 1853;
    public static final int PAGE_OBJ_LOAD_CCM_MAP__view = 1854;
    public static final int PAGE_OBJ_MAPPING_CONSOLE__view = 1855;
    public static final int PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view = 1856;
    public static final int PAGE_OBJ_REPORT_CONSOLE__view = 1857;
    public static final int PAGE_OBJ_REPORT_DEF__view = 1858;
    public static final int PAGE_OBJ_REPORT_VIEW__view = 1859;
    public static final int PAGE_OBJ_SCH_SCHEDULE_STATUS__view = 1860;
    public static final int PAGE_OBJ_SCRIPTS_CONSOLE__view = 1861;
    public static final int PAGE_OBJ_SELECTIONS_CONSOLE__view = 1862;
    public static final int PAGE_OBJ_SELECT_MKT_CATEGORY__view = 1863;
    public static final int PAGE_OBJ_SELECT_SPEC_ATTRIB__view = 1864;
    public static final int PAGE_OBJ_SHOW_ALERT_SUBS__view = 1865;
    public static final int PAGE_OBJ_SPECS_CONSOLE__view = 1866;
    public static final int PAGE_OBJ_SPEC_MAP_PARENT__view = 1867;
    public static final int PAGE_OBJ_SPEC_MAP__view = 1868;
    public static final int PAGE_OBJ_SPEC_TREE__view = 1869;
    public static final int PAGE_OBJ_SUBSCRIBE_ALERTS__view = 1870;
    public static final int PAGE_OBJ_SUPPLIER_HISTORY__view = 1871;
    public static final int PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view = 1872;
    public static final int PAGE_OBJ_VALIDATION_RULE_EDITOR__view = 1873;
    public static final int PAGE_OBJ_WORKFLOW_CONSOLE__view = 1874;
    public static final int PAGE_OBJ_WORKFLOW_SETUP__view = 1875;
    public static final int Security__modify_roles_access = 1876;
    public static final int Security__modify_users = 1877;
    public static final int SelectionMembers__delete_items = 1878;
    public static final int SelectionMembers__modify_items = 1879;
    public static final int SelectionMembers__view_items = 1880;
    public static final int Spec__modify_spec = 1881;
    public static final int Spec__modify_spec_map = 1882;
    public static final int Workflow__delete = 1883;
    public static final int Workflow__list = 1884;

    /**
     * Name-to-id cache that starts empty and is never changed in place, only swapped for a freshly
     * built map by load, so a failed load leaves the previous contents in use.
     */
    private static Map<String, Integer> ids = new HashMap<>();
    /**
     * When the cache was last filled, in epoch milliseconds; it stays 0 until the first load, so
     * the first miss is always more than two seconds old and always triggers a load.
     */
    private static long loadedAt;

    /**
     * Protected and empty: the class is used only through its static members, though subclasses
     * may still be declared.
     */
    protected ObjectActionInfo() {
    }

    /** The id of the object action of that name; -1 when there is none (nobody has access to it). */
    public static int getObjectActionId(String name) {
        // The class lock guards ids and loadedAt together, so one thread's reload cannot
        // interleave with another thread's read or reload; concurrent lookups wait while a load
        // runs.
        synchronized (ObjectActionInfo.class) {
            Integer id = ids.get(name);
            // Reload only on a miss, and only when the last load is more than 2000 ms old.
            // Example: after a load at time T, an unknown name asked at T+1500 returns -1 without
            // a query, while the same name at T+2500 causes a reload. A cached name never triggers
            // a query, so a row removed from the table stays cached until some other miss reloads.
            if (id == null && System.currentTimeMillis() - loadedAt > 2000) {
                load();
                id = ids.get(name);
            }
            // A name still missing after the possible reload yields -1; otherwise the cached
            // Integer is unboxed.
            return id == null ? -1 : id.intValue();
        }
    }

    /**
     * Reads every row of tsec_oac_object_action into a new map; it is called only from
     * getObjectActionId, with the class lock held.
     */
    private static void load() {
        Map<String, Integer> m = new HashMap<>();
        try (Connection c = DB.getConnection(); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT oac_name, oac_id FROM tsec_oac_object_action")) {
            while (rs.next()) {
                // A name stored in more than one row keeps the id of the last row read, and a NULL
                // oac_id reads as 0.
                m.put(rs.getString(1), rs.getInt(2));
            }
        } catch (SQLException e) {
            // A database failure reaches the caller as an unchecked exception; ids and loadedAt
            // keep their old values, so the next miss retries at once.
            throw new IllegalStateException("cannot read the object actions: " + e.getMessage(), e);
        }
        // The new map is swapped in only after all rows were read, and the time is set after that,
        // so the two-second window counts from the end of a successful load.
        ids = m;
        loadedAt = System.currentTimeMillis();
    }
}
