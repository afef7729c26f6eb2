-- Core schema: companies, users, roles, access, page hits, login times, perf log,
-- user settings. H2 in Oracle mode. Other parts add NN_<part>.sql, run after this in name order.

-- Oracle's USER_TABLES for the given SQL of the pages (table names upper case, as Oracle has them).
CREATE VIEW user_tables AS
  SELECT table_name FROM information_schema.tables WHERE table_schema = 'PUBLIC' AND table_type = 'BASE TABLE';

CREATE SEQUENCE seq_cmp_company_id START WITH 100;
CREATE SEQUENCE seq_scu_user_id START WITH 100;
CREATE SEQUENCE seq_rol_role_id START WITH 100;
CREATE SEQUENCE seq_obg_object_group_id START WITH 100;
CREATE SEQUENCE seq_oac_object_action_id START WITH 20001;
CREATE SEQUENCE seq_lot_session_id START WITH 1;
CREATE SEQUENCE seq_ppr_profile_id START WITH 1;
CREATE SEQUENCE seq_pfi_index START WITH 1;

-- Companies. cmp_is_austin = 1: the built-in super company (trigo_root), whose users are "Austin".
CREATE TABLE tsec_cmp_company (
  cmp_company_id   NUMBER(10) PRIMARY KEY,
  cmp_company_code VARCHAR2(64) NOT NULL UNIQUE,
  cmp_company_name VARCHAR2(256) NOT NULL,
  cmp_company_type VARCHAR2(32) DEFAULT 'CUSTOMER' NOT NULL,
  cmp_is_austin    NUMBER(1) DEFAULT 0 NOT NULL
);

-- Users. scu_password: salted PBKDF2 (see austin.security.Password), or as below the SHA-256 of the password, lower-case hex. scu_log_flag bit 1: log page hits.
CREATE TABLE tsec_scu_user (
  scu_user_id      NUMBER(10) PRIMARY KEY,
  scu_company_id   NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  scu_username     VARCHAR2(64) NOT NULL,
  scu_password     VARCHAR2(128) NOT NULL,
  scu_first_name   VARCHAR2(128),
  scu_last_name    VARCHAR2(128),
  scu_title        VARCHAR2(128),
  scu_email        VARCHAR2(256),
  scu_phone        VARCHAR2(64),
  scu_fax          VARCHAR2(64),
  scu_address      VARCHAR2(512),
  scu_notify_email VARCHAR2(256),
  scu_log_flag     NUMBER(10) DEFAULT 1 NOT NULL,
  scu_enabled      CHAR(1) DEFAULT 'Y' NOT NULL,
  CONSTRAINT uq_scu_username UNIQUE (scu_company_id, scu_username)
);

CREATE TABLE tsec_rol_role (
  rol_role_id    NUMBER(10) PRIMARY KEY,
  rol_company_id NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  rol_role_name  VARCHAR2(128) NOT NULL,
  rol_role_desc  VARCHAR2(512),
  CONSTRAINT uq_rol_role_name UNIQUE (rol_company_id, rol_role_name)
);

CREATE TABLE tsec_urm_user_role_map (
  urm_company_id NUMBER(10) NOT NULL,
  urm_user_id    NUMBER(10) NOT NULL REFERENCES tsec_scu_user(scu_user_id) ON DELETE CASCADE,
  urm_role_id    NUMBER(10) NOT NULL REFERENCES tsec_rol_role(rol_role_id) ON DELETE CASCADE,
  PRIMARY KEY (urm_user_id, urm_role_id)
);

-- Object types and their actions. An action's name is "<type>__<action>" (ObjectActionInfo);
-- every page has the action "PAGE_OBJ_<page>__view" (type Page). Ids below 10000 are the
-- ObjectActionInfo constants; a part adding a page constant adds its view action (and grants it)
-- in its own NN_<part>.sql, taking the id from seq_oac_object_action_id.
CREATE TABLE tsec_obt_object_type (
  obt_id   NUMBER(10) PRIMARY KEY,
  obt_name VARCHAR2(64) NOT NULL UNIQUE
);

CREATE TABLE tsec_oac_object_action (
  oac_id     NUMBER(10) PRIMARY KEY,
  oac_obt_id NUMBER(10) NOT NULL REFERENCES tsec_obt_object_type(obt_id),
  oac_name   VARCHAR2(128) NOT NULL UNIQUE
);

-- Object groups (access control groups) of a company; each company has a default group.
CREATE TABLE tsec_obg_object_group (
  obg_id         NUMBER(10) PRIMARY KEY,
  obg_company_id NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  obg_name       VARCHAR2(128) NOT NULL,
  obg_is_default NUMBER(1) DEFAULT 0 NOT NULL
);

-- Role -> object action map (per object group): a role may do the action.
CREATE TABLE tsec_cma_cap_role_object_map (
  cma_company_id NUMBER(10) NOT NULL,
  cma_role_id    NUMBER(10) NOT NULL REFERENCES tsec_rol_role(rol_role_id) ON DELETE CASCADE,
  cma_obg_id     NUMBER(10) NOT NULL REFERENCES tsec_obg_object_group(obg_id),
  cma_oac_id     NUMBER(10) NOT NULL REFERENCES tsec_oac_object_action(oac_id),
  PRIMARY KEY (cma_role_id, cma_obg_id, cma_oac_id)
);

-- Page hits (GenSecLogUseractivity): log_page_id is the page constant (ResourceList).
CREATE TABLE tsec_log_useractivity (
  log_user_id    NUMBER(10) NOT NULL,
  log_company_id NUMBER(10) NOT NULL,
  log_page_id    NUMBER(10) NOT NULL,
  log_date       TIMESTAMP NOT NULL
);
CREATE INDEX ix_log_user ON tsec_log_useractivity(log_user_id, log_date);

-- Login history: one row per login; logout method 'U' user, 'T' time-out.
CREATE TABLE tsec_lot_login_times (
  lot_session_id    NUMBER(10) PRIMARY KEY,
  lot_user_id       NUMBER(10) NOT NULL,
  lot_company_id    NUMBER(10) NOT NULL,
  lot_login_time    TIMESTAMP NOT NULL,
  lot_logout_time   TIMESTAMP,
  lot_logout_method CHAR(1),
  lot_service_name  VARCHAR2(128) NOT NULL
);

-- User settings (IUserSettingMgr): name = the UserSettingEnum db string.
CREATE TABLE tsec_ust_user_setting (
  ust_user_id NUMBER(10) NOT NULL,
  ust_name    VARCHAR2(128) NOT NULL,
  ust_value   VARCHAR2(4000),
  PRIMARY KEY (ust_user_id, ust_name)
);

-- Perf log (PerfLog.dump): one profile per timed request, with its timed sections.
CREATE TABLE tpfm_ppr_profile (
  ppr_profile_id   NUMBER(10) PRIMARY KEY,
  ppr_company_id   NUMBER(10) NOT NULL,
  ppr_user_id      NUMBER(10) NOT NULL,
  ppr_name         VARCHAR2(512) NOT NULL,
  ppr_start_time   TIMESTAMP NOT NULL,
  ppr_elapsed_time NUMBER(12) NOT NULL
);
CREATE TABLE tpfm_ppd_profile_detail (
  ppd_profile_id   NUMBER(10) NOT NULL REFERENCES tpfm_ppr_profile(ppr_profile_id) ON DELETE CASCADE,
  ppd_seq          NUMBER(10) NOT NULL,
  ppd_level        NUMBER(4) NOT NULL,
  ppd_name         VARCHAR2(512) NOT NULL,
  ppd_count        NUMBER(10) NOT NULL,
  ppd_elapsed_time NUMBER(12) NOT NULL,
  PRIMARY KEY (ppd_profile_id, ppd_seq)
);

-- Page timings per page (AustinPerformance): each flush is an index (pfi) with a row per page.
CREATE TABLE tpfm_pfi_perf_index (
  pfi_index NUMBER(10) PRIMARY KEY,
  pfi_info  VARCHAR2(256),
  pfi_date  TIMESTAMP NOT NULL
);
CREATE TABLE tpfm_pfm_performance (
  pfm_index NUMBER(10) NOT NULL REFERENCES tpfm_pfi_perf_index(pfi_index) ON DELETE CASCADE,
  pfm_nref  NUMBER(10) NOT NULL,
  pfm_count NUMBER(10) NOT NULL,
  pfm_total NUMBER(12) NOT NULL,
  pfm_min   VARCHAR2(32),
  pfm_max   VARCHAR2(32),
  PRIMARY KEY (pfm_index, pfm_nref)
);

-- First data -------------------------------------------------------------------------------

INSERT INTO tsec_cmp_company VALUES (1, 'trigo_root', 'Trigo Root', 'AUSTIN', 1);
INSERT INTO tsec_cmp_company VALUES (2, 'trigo', 'Trigo', 'CUSTOMER', 0);

INSERT INTO tsec_obt_object_type VALUES (3, 'DocStore');
INSERT INTO tsec_obt_object_type VALUES (4, 'Security');
INSERT INTO tsec_obt_object_type VALUES (5, 'SelectionMembers');
INSERT INTO tsec_obt_object_type VALUES (6, 'Spec');
INSERT INTO tsec_obt_object_type VALUES (7, 'Workflow');
INSERT INTO tsec_obt_object_type VALUES (8, 'Admin');
INSERT INTO tsec_obt_object_type VALUES (9, 'Page');
INSERT INTO tsec_obt_object_type VALUES (1885, 'Catalog');
INSERT INTO tsec_obt_object_type VALUES (1886, 'Hierarchy');

INSERT INTO tsec_oac_object_action VALUES (1782, 8, 'Admin__access');
INSERT INTO tsec_oac_object_action VALUES (1783, 1885, 'Catalog__add_items');
INSERT INTO tsec_oac_object_action VALUES (1784, 1885, 'Catalog__delete_items');
INSERT INTO tsec_oac_object_action VALUES (1785, 1885, 'Catalog__differences');
INSERT INTO tsec_oac_object_action VALUES (1786, 1885, 'Catalog__edit_catalog_views');
INSERT INTO tsec_oac_object_action VALUES (1787, 1885, 'Catalog__export');
INSERT INTO tsec_oac_object_action VALUES (1788, 1885, 'Catalog__modify_items');
INSERT INTO tsec_oac_object_action VALUES (1789, 1885, 'Catalog__recategorize_items');
INSERT INTO tsec_oac_object_action VALUES (1790, 1885, 'Catalog__run_preview_script');
INSERT INTO tsec_oac_object_action VALUES (1791, 1885, 'Catalog__search');
INSERT INTO tsec_oac_object_action VALUES (1792, 1885, 'Catalog__summary_items');
INSERT INTO tsec_oac_object_action VALUES (1793, 1885, 'Catalog__view_items');
INSERT INTO tsec_oac_object_action VALUES (1794, 3, 'DocStore__delete_files');
INSERT INTO tsec_oac_object_action VALUES (1795, 3, 'DocStore__view_files');
INSERT INTO tsec_oac_object_action VALUES (1796, 1886, 'Hierarchy__edit_hierarchy_views');
INSERT INTO tsec_oac_object_action VALUES (1797, 1886, 'Hierarchy__view_hierarchy_nodes');
INSERT INTO tsec_oac_object_action VALUES (1798, 9, 'PAGE_OBJ_ACCESS_CONTROL_GROUP_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1799, 9, 'PAGE_OBJ_ADM_ALG_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (1800, 9, 'PAGE_OBJ_ADM_ALG_VIEWLOG__view');
INSERT INTO tsec_oac_object_action VALUES (1801, 9, 'PAGE_OBJ_ADM_LOGIN_HISTORY_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (1802, 9, 'PAGE_OBJ_ADM_SCRIPT_SANDBOX__view');
INSERT INTO tsec_oac_object_action VALUES (1803, 9, 'PAGE_OBJ_ALERTS_DISPLAY__view');
INSERT INTO tsec_oac_object_action VALUES (1804, 9, 'PAGE_OBJ_ATTRIBUTE_GROUP_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1805, 9, 'PAGE_OBJ_CATALOG_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (1806, 9, 'PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (1807, 9, 'PAGE_OBJ_CATEGORY_TREE_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1808, 9, 'PAGE_OBJ_CATEGORY_TREE_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (1809, 9, 'PAGE_OBJ_CATEGORY_TREE_MAP_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1810, 9, 'PAGE_OBJ_CATEGORY_TREE_MAP_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (1811, 9, 'PAGE_OBJ_CAT_BROWSE_SELECT__view');
INSERT INTO tsec_oac_object_action VALUES (1812, 9, 'PAGE_OBJ_CAT_CREATE__view');
INSERT INTO tsec_oac_object_action VALUES (1813, 9, 'PAGE_OBJ_CAT_DELETE__view');
INSERT INTO tsec_oac_object_action VALUES (1814, 9, 'PAGE_OBJ_CAT_DIFFERENCES__view');
INSERT INTO tsec_oac_object_action VALUES (1815, 9, 'PAGE_OBJ_CAT_FULL_SEARCH__view');
INSERT INTO tsec_oac_object_action VALUES (1816, 9, 'PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC__view');
INSERT INTO tsec_oac_object_action VALUES (1817, 9, 'PAGE_OBJ_CAT_MAP_CAT_GENERIC__view');
INSERT INTO tsec_oac_object_action VALUES (1818, 9, 'PAGE_OBJ_CAT_PREVIEW_SELECT__view');
INSERT INTO tsec_oac_object_action VALUES (1819, 9, 'PAGE_OBJ_CAT_ROLLBACK__view');
INSERT INTO tsec_oac_object_action VALUES (1820, 9, 'PAGE_OBJ_CAT_RUN_PREVIEW_SCRIPT__view');
INSERT INTO tsec_oac_object_action VALUES (1821, 9, 'PAGE_OBJ_CAT_USER_DEFINED_LOGS__view');
INSERT INTO tsec_oac_object_action VALUES (1822, 9, 'PAGE_OBJ_COLLABORATION_AREA_SETUP__view');
INSERT INTO tsec_oac_object_action VALUES (1823, 9, 'PAGE_OBJ_COLLABORATION_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1824, 9, 'PAGE_OBJ_CTG_ACCESS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1825, 9, 'PAGE_OBJ_CTG_ACCESS_PRV__view');
INSERT INTO tsec_oac_object_action VALUES (1826, 9, 'PAGE_OBJ_CTG_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1827, 9, 'PAGE_OBJ_CTG_TAB_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (1828, 9, 'PAGE_OBJ_CTG_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (1829, 9, 'PAGE_OBJ_CTR_ACCESS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1830, 9, 'PAGE_OBJ_CTR_ACCESS_PRV__view');
INSERT INTO tsec_oac_object_action VALUES (1831, 9, 'PAGE_OBJ_CTR_CREATE__view');
INSERT INTO tsec_oac_object_action VALUES (1832, 9, 'PAGE_OBJ_CTR_DELETE__view');
INSERT INTO tsec_oac_object_action VALUES (1833, 9, 'PAGE_OBJ_CTR_ROLLBACK__view');
INSERT INTO tsec_oac_object_action VALUES (1834, 9, 'PAGE_OBJ_CTR_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (1835, 9, 'PAGE_OBJ_DATA_SOURCE_CREATE__view');
INSERT INTO tsec_oac_object_action VALUES (1836, 9, 'PAGE_OBJ_DATA_SRC_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1837, 9, 'PAGE_OBJ_DISTRIBUTION_GROUP__view');
INSERT INTO tsec_oac_object_action VALUES (1838, 9, 'PAGE_OBJ_DISTRIBUTION_TABLE__view');
INSERT INTO tsec_oac_object_action VALUES (1839, 9, 'PAGE_OBJ_DISTRIBUTION__view');
INSERT INTO tsec_oac_object_action VALUES (1840, 9, 'PAGE_OBJ_EDIT_ACCESS_CONTROL_GROUP__view');
INSERT INTO tsec_oac_object_action VALUES (1841, 9, 'PAGE_OBJ_EDIT_ATTRIBUTE_GROUP__view');
INSERT INTO tsec_oac_object_action VALUES (1842, 9, 'PAGE_OBJ_EDIT_SYSTEM_WIDE_ACCESS__view');
INSERT INTO tsec_oac_object_action VALUES (1843, 9, 'PAGE_OBJ_ENTRY_PROCESSOR_RUNS__view');
INSERT INTO tsec_oac_object_action VALUES (1844, 9, 'PAGE_OBJ_EXPRESSION_EDITOR__view');
INSERT INTO tsec_oac_object_action VALUES (1845, 9, 'PAGE_OBJ_IMPEXP_SPEC__view');
INSERT INTO tsec_oac_object_action VALUES (1846, 9, 'PAGE_OBJ_IMPORT_SPEC__view');
INSERT INTO tsec_oac_object_action VALUES (1847, 9, 'PAGE_OBJ_INHERITANCE_RULE_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1848, 9, 'PAGE_OBJ_ITEM_WORKFLOW_STEP__view');
INSERT INTO tsec_oac_object_action VALUES (1849, 9, 'PAGE_OBJ_JOB_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1850, 9, 'PAGE_OBJ_LKP_ADD__view');
INSERT INTO tsec_oac_object_action VALUES (1851, 9, 'PAGE_OBJ_LKP_IMPORT_RES__view');
INSERT INTO tsec_oac_object_action VALUES (1852, 9, 'PAGE_OBJ_LKP_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (1853, 9, 'PAGE_OBJ_LKP_TABLE_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (1854, 9, 'PAGE_OBJ_LOAD_CCM_MAP__view');
INSERT INTO tsec_oac_object_action VALUES (1855, 9, 'PAGE_OBJ_MAPPING_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1856, 9, 'PAGE_OBJ_MAP_OBJECT_TO_ACCESS_CONTROL_GROUP__view');
INSERT INTO tsec_oac_object_action VALUES (1857, 9, 'PAGE_OBJ_REPORT_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1858, 9, 'PAGE_OBJ_REPORT_DEF__view');
INSERT INTO tsec_oac_object_action VALUES (1859, 9, 'PAGE_OBJ_REPORT_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (1860, 9, 'PAGE_OBJ_SCH_SCHEDULE_STATUS__view');
INSERT INTO tsec_oac_object_action VALUES (1861, 9, 'PAGE_OBJ_SCRIPTS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1862, 9, 'PAGE_OBJ_SELECTIONS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1863, 9, 'PAGE_OBJ_SELECT_MKT_CATEGORY__view');
INSERT INTO tsec_oac_object_action VALUES (1864, 9, 'PAGE_OBJ_SELECT_SPEC_ATTRIB__view');
INSERT INTO tsec_oac_object_action VALUES (1865, 9, 'PAGE_OBJ_SHOW_ALERT_SUBS__view');
INSERT INTO tsec_oac_object_action VALUES (1866, 9, 'PAGE_OBJ_SPECS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1867, 9, 'PAGE_OBJ_SPEC_MAP_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (1868, 9, 'PAGE_OBJ_SPEC_MAP__view');
INSERT INTO tsec_oac_object_action VALUES (1869, 9, 'PAGE_OBJ_SPEC_TREE__view');
INSERT INTO tsec_oac_object_action VALUES (1870, 9, 'PAGE_OBJ_SUBSCRIBE_ALERTS__view');
INSERT INTO tsec_oac_object_action VALUES (1871, 9, 'PAGE_OBJ_SUPPLIER_HISTORY__view');
INSERT INTO tsec_oac_object_action VALUES (1872, 9, 'PAGE_OBJ_USER_DEFINED_LOGS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1873, 9, 'PAGE_OBJ_VALIDATION_RULE_EDITOR__view');
INSERT INTO tsec_oac_object_action VALUES (1874, 9, 'PAGE_OBJ_WORKFLOW_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (1875, 9, 'PAGE_OBJ_WORKFLOW_SETUP__view');
INSERT INTO tsec_oac_object_action VALUES (1876, 4, 'Security__modify_roles_access');
INSERT INTO tsec_oac_object_action VALUES (1877, 4, 'Security__modify_users');
INSERT INTO tsec_oac_object_action VALUES (1878, 5, 'SelectionMembers__delete_items');
INSERT INTO tsec_oac_object_action VALUES (1879, 5, 'SelectionMembers__modify_items');
INSERT INTO tsec_oac_object_action VALUES (1880, 5, 'SelectionMembers__view_items');
INSERT INTO tsec_oac_object_action VALUES (1881, 6, 'Spec__modify_spec');
INSERT INTO tsec_oac_object_action VALUES (1882, 6, 'Spec__modify_spec_map');
INSERT INTO tsec_oac_object_action VALUES (1883, 7, 'Workflow__delete');
INSERT INTO tsec_oac_object_action VALUES (1884, 7, 'Workflow__list');
INSERT INTO tsec_oac_object_action VALUES (10001, 9, 'PAGE_OBJ_ACCESS_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10002, 9, 'PAGE_OBJ_ACG_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10003, 9, 'PAGE_OBJ_ACTIONABLE_ENTRY_PREVIEW__view');
INSERT INTO tsec_oac_object_action VALUES (10004, 9, 'PAGE_OBJ_ADD_NEW_FEED__view');
INSERT INTO tsec_oac_object_action VALUES (10005, 9, 'PAGE_OBJ_ADD_NEXT_STEPS_FOR_WFL_EXIT_VALUES__view');
INSERT INTO tsec_oac_object_action VALUES (10006, 9, 'PAGE_OBJ_ADM_ALG_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10007, 9, 'PAGE_OBJ_ADM_BLOB_SIZE_DIST__view');
INSERT INTO tsec_oac_object_action VALUES (10008, 9, 'PAGE_OBJ_ADM_BROWSE_DOCSTORE__view');
INSERT INTO tsec_oac_object_action VALUES (10009, 9, 'PAGE_OBJ_ADM_CFG_PROPERTIES__view');
INSERT INTO tsec_oac_object_action VALUES (10010, 9, 'PAGE_OBJ_ADM_COMPANY_ATTRIBUTES__view');
INSERT INTO tsec_oac_object_action VALUES (10011, 9, 'PAGE_OBJ_ADM_DB_PERF_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10012, 9, 'PAGE_OBJ_ADM_DB_QUERY_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10013, 9, 'PAGE_OBJ_ADM_DISPLAY_USERS__view');
INSERT INTO tsec_oac_object_action VALUES (10014, 9, 'PAGE_OBJ_ADM_DISPLAY_USERS_FOR_ROLE__view');
INSERT INTO tsec_oac_object_action VALUES (10015, 9, 'PAGE_OBJ_ADM_EFF_COMPANY__view');
INSERT INTO tsec_oac_object_action VALUES (10016, 9, 'PAGE_OBJ_ADM_INVALIDATE_SCRIPT__view');
INSERT INTO tsec_oac_object_action VALUES (10017, 9, 'PAGE_OBJ_ADM_ORG_USER__view');
INSERT INTO tsec_oac_object_action VALUES (10018, 9, 'PAGE_OBJ_ADM_PERF_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10019, 9, 'PAGE_OBJ_ADM_PERF_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (10020, 9, 'PAGE_OBJ_ADM_PERF_PROFILE__view');
INSERT INTO tsec_oac_object_action VALUES (10021, 9, 'PAGE_OBJ_ADM_PERF_PROFILE_ANALYSIS__view');
INSERT INTO tsec_oac_object_action VALUES (10022, 9, 'PAGE_OBJ_ADM_ROLE_CONTROLLER__view');
INSERT INTO tsec_oac_object_action VALUES (10023, 9, 'PAGE_OBJ_ADM_SEC_ROLES__view');
INSERT INTO tsec_oac_object_action VALUES (10024, 9, 'PAGE_OBJ_ADM_SEC_USERS__view');
INSERT INTO tsec_oac_object_action VALUES (10025, 9, 'PAGE_OBJ_ADM_SEC_USER_ROLE_MAP__view');
INSERT INTO tsec_oac_object_action VALUES (10026, 9, 'PAGE_OBJ_ADM_SYSTEM_STATUS__view');
INSERT INTO tsec_oac_object_action VALUES (10027, 9, 'PAGE_OBJ_ADM_USER_DETAILS__view');
INSERT INTO tsec_oac_object_action VALUES (10028, 9, 'PAGE_OBJ_ADM_USER_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (10029, 9, 'PAGE_OBJ_ADM_USR_PROFILE__view');
INSERT INTO tsec_oac_object_action VALUES (10030, 9, 'PAGE_OBJ_ADM_VIEW_DOCUMENT__view');
INSERT INTO tsec_oac_object_action VALUES (10031, 9, 'PAGE_OBJ_ADM_VIEW_DOCUMENT_CONTENT__view');
INSERT INTO tsec_oac_object_action VALUES (10032, 9, 'PAGE_OBJ_ALERTS__view');
INSERT INTO tsec_oac_object_action VALUES (10033, 9, 'PAGE_OBJ_ALERT_ACTIONABLES__view');
INSERT INTO tsec_oac_object_action VALUES (10034, 9, 'PAGE_OBJ_ALERT_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10035, 9, 'PAGE_OBJ_ALERT_SUB_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10036, 9, 'PAGE_OBJ_ANALYZE_DB__view');
INSERT INTO tsec_oac_object_action VALUES (10037, 9, 'PAGE_OBJ_ATTRIBUTE_GROUPS_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10038, 9, 'PAGE_OBJ_AUD_SEARCH__view');
INSERT INTO tsec_oac_object_action VALUES (10039, 9, 'PAGE_OBJ_CAL_COMPANY_PREFERENCE__view');
INSERT INTO tsec_oac_object_action VALUES (10040, 9, 'PAGE_OBJ_CATALOG_EXPLORER_SERVER__view');
INSERT INTO tsec_oac_object_action VALUES (10041, 9, 'PAGE_OBJ_CATALOG_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10042, 9, 'PAGE_OBJ_CATALOG_TO_CATALOG_EXPORT_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10043, 9, 'PAGE_OBJ_CATALOG_VERSION_STATISTICS__view');
INSERT INTO tsec_oac_object_action VALUES (10044, 9, 'PAGE_OBJ_CATEGORY_DATA_ENTRY__view');
INSERT INTO tsec_oac_object_action VALUES (10045, 9, 'PAGE_OBJ_CAT_ADD_MOD_ITEM__view');
INSERT INTO tsec_oac_object_action VALUES (10046, 9, 'PAGE_OBJ_CAT_AGGREGATE_UPDATE__view');
INSERT INTO tsec_oac_object_action VALUES (10047, 9, 'PAGE_OBJ_CAT_BROWSE_SELECT_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10048, 9, 'PAGE_OBJ_CAT_BULK_EDIT__view');
INSERT INTO tsec_oac_object_action VALUES (10049, 9, 'PAGE_OBJ_CAT_CONTENT__view');
INSERT INTO tsec_oac_object_action VALUES (10050, 9, 'PAGE_OBJ_CAT_CTG_TO_MKT_UPLOAD__view');
INSERT INTO tsec_oac_object_action VALUES (10051, 9, 'PAGE_OBJ_CAT_ITEM_DIFFERENCES__view');
INSERT INTO tsec_oac_object_action VALUES (10052, 9, 'PAGE_OBJ_CAT_ITEM_LIST__view');
INSERT INTO tsec_oac_object_action VALUES (10053, 9, 'PAGE_OBJ_CAT_ITEM_LIST_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10054, 9, 'PAGE_OBJ_CAT_SPEC__view');
INSERT INTO tsec_oac_object_action VALUES (10055, 9, 'PAGE_OBJ_CHANGE_LOOK__view');
INSERT INTO tsec_oac_object_action VALUES (10056, 9, 'PAGE_OBJ_COLLABORATION_TOP__view');
INSERT INTO tsec_oac_object_action VALUES (10057, 9, 'PAGE_OBJ_COL_AREA_ITEM_DIFFERENCES__view');
INSERT INTO tsec_oac_object_action VALUES (10058, 9, 'PAGE_OBJ_COMPLETE_STATUS__view');
INSERT INTO tsec_oac_object_action VALUES (10059, 9, 'PAGE_OBJ_CONFIGURE_TABLE__view');
INSERT INTO tsec_oac_object_action VALUES (10060, 9, 'PAGE_OBJ_CONSOLES__view');
INSERT INTO tsec_oac_object_action VALUES (10061, 9, 'PAGE_OBJ_CONTAINER_PREVIEW__view');
INSERT INTO tsec_oac_object_action VALUES (10062, 9, 'PAGE_OBJ_CREATE_INHERITANCE_RULE__view');
INSERT INTO tsec_oac_object_action VALUES (10063, 9, 'PAGE_OBJ_CTG_LEFT_NAV_PANE__view');
INSERT INTO tsec_oac_object_action VALUES (10064, 9, 'PAGE_OBJ_CTM_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10065, 9, 'PAGE_OBJ_CTM_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10066, 9, 'PAGE_OBJ_CTM_LKP_TABLE__view');
INSERT INTO tsec_oac_object_action VALUES (10067, 9, 'PAGE_OBJ_CTM_RULE_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10068, 9, 'PAGE_OBJ_CUSTOMIZE__view');
INSERT INTO tsec_oac_object_action VALUES (10069, 9, 'PAGE_OBJ_CUSTOM_PAGE__view');
INSERT INTO tsec_oac_object_action VALUES (10070, 9, 'PAGE_OBJ_DATA_ENTRY_ERROR__view');
INSERT INTO tsec_oac_object_action VALUES (10071, 9, 'PAGE_OBJ_DATA_ENTRY_VALIDATION__view');
INSERT INTO tsec_oac_object_action VALUES (10072, 9, 'PAGE_OBJ_DATA_ENTRY_VIEW_SEARCH__view');
INSERT INTO tsec_oac_object_action VALUES (10073, 9, 'PAGE_OBJ_DATA_SRC_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10074, 9, 'PAGE_OBJ_DISPLAY_WFL_NODES__view');
INSERT INTO tsec_oac_object_action VALUES (10075, 9, 'PAGE_OBJ_DISTRIBUTION_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10076, 9, 'PAGE_OBJ_EDIT_DOC_ACCESS__view');
INSERT INTO tsec_oac_object_action VALUES (10077, 9, 'PAGE_OBJ_EDIT_INPUT_PARAMS__view');
INSERT INTO tsec_oac_object_action VALUES (10078, 9, 'PAGE_OBJ_EDIT_PARAMS__view');
INSERT INTO tsec_oac_object_action VALUES (10079, 9, 'PAGE_OBJ_EDIT_SCREEN_ACCESS_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10080, 9, 'PAGE_OBJ_EDIT_SCRIPT__view');
INSERT INTO tsec_oac_object_action VALUES (10081, 9, 'PAGE_OBJ_EDIT_SUBSCRIPT__view');
INSERT INTO tsec_oac_object_action VALUES (10082, 9, 'PAGE_OBJ_ENTER_LOGIN__view');
INSERT INTO tsec_oac_object_action VALUES (10083, 9, 'PAGE_OBJ_ENTER_SPEC_TO_DB__view');
INSERT INTO tsec_oac_object_action VALUES (10084, 9, 'PAGE_OBJ_ENTRY_PREVIEW__view');
INSERT INTO tsec_oac_object_action VALUES (10085, 9, 'PAGE_OBJ_ERROR_DISPLAY__view');
INSERT INTO tsec_oac_object_action VALUES (10086, 9, 'PAGE_OBJ_EVENT_DETAILS__view');
INSERT INTO tsec_oac_object_action VALUES (10087, 9, 'PAGE_OBJ_EXPORT_CENTER__view');
INSERT INTO tsec_oac_object_action VALUES (10088, 9, 'PAGE_OBJ_FEEDS_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (10089, 9, 'PAGE_OBJ_FEED_FETCH_HANDLER__view');
INSERT INTO tsec_oac_object_action VALUES (10090, 9, 'PAGE_OBJ_FETCH_EXECUTE__view');
INSERT INTO tsec_oac_object_action VALUES (10091, 9, 'PAGE_OBJ_FETCH_PROCESS_PUSH_WWW__view');
INSERT INTO tsec_oac_object_action VALUES (10092, 9, 'PAGE_OBJ_GENERATED_FILES__view');
INSERT INTO tsec_oac_object_action VALUES (10093, 9, 'PAGE_OBJ_HELP_INTRO__view');
INSERT INTO tsec_oac_object_action VALUES (10094, 9, 'PAGE_OBJ_IMAGE_UPLOADER__view');
INSERT INTO tsec_oac_object_action VALUES (10095, 9, 'PAGE_OBJ_IMPORT_CENTER__view');
INSERT INTO tsec_oac_object_action VALUES (10096, 9, 'PAGE_OBJ_IMPORT_ENV_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (10097, 9, 'PAGE_OBJ_INVOKER__view');
INSERT INTO tsec_oac_object_action VALUES (10098, 9, 'PAGE_OBJ_INVOKE_QUEUE__view');
INSERT INTO tsec_oac_object_action VALUES (10099, 9, 'PAGE_OBJ_ITEM_DATA_ENTRY__view');
INSERT INTO tsec_oac_object_action VALUES (10100, 9, 'PAGE_OBJ_ITEM_LIST_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10101, 9, 'PAGE_OBJ_ITEM_ROLLBACK__view');
INSERT INTO tsec_oac_object_action VALUES (10102, 9, 'PAGE_OBJ_JOB_DETAILS__view');
INSERT INTO tsec_oac_object_action VALUES (10103, 9, 'PAGE_OBJ_LKP_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10104, 9, 'PAGE_OBJ_LOAD_PROCESS__view');
INSERT INTO tsec_oac_object_action VALUES (10105, 9, 'PAGE_OBJ_MAP_CONTAINER_TO_LOCALES__view');
INSERT INTO tsec_oac_object_action VALUES (10106, 9, 'PAGE_OBJ_MENU_RIGHT_PANE__view');
INSERT INTO tsec_oac_object_action VALUES (10107, 9, 'PAGE_OBJ_MESSAGE_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10108, 9, 'PAGE_OBJ_MODULE_STATE_SERVER__view');
INSERT INTO tsec_oac_object_action VALUES (10109, 9, 'PAGE_OBJ_MY_HOME__view');
INSERT INTO tsec_oac_object_action VALUES (10110, 9, 'PAGE_OBJ_MY_TASKLIST__view');
INSERT INTO tsec_oac_object_action VALUES (10111, 9, 'PAGE_OBJ_NEW_CATALOG_TO_CATALOG_EXPORT__view');
INSERT INTO tsec_oac_object_action VALUES (10112, 9, 'PAGE_OBJ_NODE_GROUP_ASSOCIATIONS__view');
INSERT INTO tsec_oac_object_action VALUES (10113, 9, 'PAGE_OBJ_NODE_TAB_TABULAR_ASSOCIATIONS__view');
INSERT INTO tsec_oac_object_action VALUES (10114, 9, 'PAGE_OBJ_NO_PRIVILEGE__view');
INSERT INTO tsec_oac_object_action VALUES (10115, 9, 'PAGE_OBJ_PROC_TAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10116, 9, 'PAGE_OBJ_QUEUE_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10117, 9, 'PAGE_OBJ_QUEUE_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10118, 9, 'PAGE_OBJ_QUEUE_MSG_LIST__view');
INSERT INTO tsec_oac_object_action VALUES (10119, 9, 'PAGE_OBJ_QUEUE_MSG_TYPE_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10120, 9, 'PAGE_OBJ_QUEUE_TOP__view');
INSERT INTO tsec_oac_object_action VALUES (10121, 9, 'PAGE_OBJ_RENDERER__view');
INSERT INTO tsec_oac_object_action VALUES (10122, 9, 'PAGE_OBJ_REPORTS__view');
INSERT INTO tsec_oac_object_action VALUES (10123, 9, 'PAGE_OBJ_REQUEST_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10124, 9, 'PAGE_OBJ_ROLE_SECURITY_ACCESS__view');
INSERT INTO tsec_oac_object_action VALUES (10125, 9, 'PAGE_OBJ_ROLE_TO_SCRIPT_MAP__view');
INSERT INTO tsec_oac_object_action VALUES (10126, 9, 'PAGE_OBJ_SAVE_CUSTOMIZE__view');
INSERT INTO tsec_oac_object_action VALUES (10127, 9, 'PAGE_OBJ_SAVE_PARAMS__view');
INSERT INTO tsec_oac_object_action VALUES (10128, 9, 'PAGE_OBJ_SCHEDULE_MAIN_PAGE__view');
INSERT INTO tsec_oac_object_action VALUES (10129, 9, 'PAGE_OBJ_SCHEDULE_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10130, 9, 'PAGE_OBJ_SCHEDULE_RUN_DEBUG_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10131, 9, 'PAGE_OBJ_SCHEDULE_RUN_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10132, 9, 'PAGE_OBJ_SCHEDULE_RUN_PERF_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10133, 9, 'PAGE_OBJ_SCHEDULE_RUN_PROGRESS_COMPARE__view');
INSERT INTO tsec_oac_object_action VALUES (10134, 9, 'PAGE_OBJ_SCHEDULE_RUN_PROGRESS_INFO__view');
INSERT INTO tsec_oac_object_action VALUES (10135, 9, 'PAGE_OBJ_SCHEDULE_STOP__view');
INSERT INTO tsec_oac_object_action VALUES (10136, 9, 'PAGE_OBJ_SCH_SCHEDULE_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (10137, 9, 'PAGE_OBJ_SCRIPTS_PAGES__view');
INSERT INTO tsec_oac_object_action VALUES (10138, 9, 'PAGE_OBJ_SELECTIONS_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10139, 9, 'PAGE_OBJ_SELECT_ATTR_GROUPS_FOR_WFL_STEP__view');
INSERT INTO tsec_oac_object_action VALUES (10140, 9, 'PAGE_OBJ_SELECT_DIFF_CAT_ITEMS__view');
INSERT INTO tsec_oac_object_action VALUES (10141, 9, 'PAGE_OBJ_SELECT_DIFF_TYPE__view');
INSERT INTO tsec_oac_object_action VALUES (10142, 9, 'PAGE_OBJ_SELECT_DISTRIBUTION__view');
INSERT INTO tsec_oac_object_action VALUES (10143, 9, 'PAGE_OBJ_SELECT_PERFORMERS__view');
INSERT INTO tsec_oac_object_action VALUES (10144, 9, 'PAGE_OBJ_SELECT_USER_IDS__view');
INSERT INTO tsec_oac_object_action VALUES (10145, 9, 'PAGE_OBJ_SHOW_INHERITANCE_ENTRIES__view');
INSERT INTO tsec_oac_object_action VALUES (10146, 9, 'PAGE_OBJ_SHOW_INHERITANCE_PATHS__view');
INSERT INTO tsec_oac_object_action VALUES (10147, 9, 'PAGE_OBJ_SIGN_OUT__view');
INSERT INTO tsec_oac_object_action VALUES (10148, 9, 'PAGE_OBJ_SITE_MAP__view');
INSERT INTO tsec_oac_object_action VALUES (10149, 9, 'PAGE_OBJ_SPEC_CACHE__view');
INSERT INTO tsec_oac_object_action VALUES (10150, 9, 'PAGE_OBJ_SPEC_ENUM_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10151, 9, 'PAGE_OBJ_STAGING_AREA_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10152, 9, 'PAGE_OBJ_STAGING_AREA_CREATE__view');
INSERT INTO tsec_oac_object_action VALUES (10153, 9, 'PAGE_OBJ_STAGING_AREA_PARENT__view');
INSERT INTO tsec_oac_object_action VALUES (10154, 9, 'PAGE_OBJ_STATIC_ERROR__view');
INSERT INTO tsec_oac_object_action VALUES (10155, 9, 'PAGE_OBJ_SUBNODE_SPEC_ASSOCIATIONS__view');
INSERT INTO tsec_oac_object_action VALUES (10156, 9, 'PAGE_OBJ_SUB_SPEC_POPUP__view');
INSERT INTO tsec_oac_object_action VALUES (10157, 9, 'PAGE_OBJ_SYNDICATION_MAIN__view');
INSERT INTO tsec_oac_object_action VALUES (10158, 9, 'PAGE_OBJ_TAIL_LOG__view');
INSERT INTO tsec_oac_object_action VALUES (10159, 9, 'PAGE_OBJ_TEST_WIDGETS__view');
INSERT INTO tsec_oac_object_action VALUES (10160, 9, 'PAGE_OBJ_TRANSACTION_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10161, 9, 'PAGE_OBJ_TRIGO_APPLICATION__view');
INSERT INTO tsec_oac_object_action VALUES (10162, 9, 'PAGE_OBJ_TRIGO_ENTERPRISE__view');
INSERT INTO tsec_oac_object_action VALUES (10163, 9, 'PAGE_OBJ_UPDATE_SCHEDULE__view');
INSERT INTO tsec_oac_object_action VALUES (10164, 9, 'PAGE_OBJ_USAGE__view');
INSERT INTO tsec_oac_object_action VALUES (10165, 9, 'PAGE_OBJ_USAGE_REPORT__view');
INSERT INTO tsec_oac_object_action VALUES (10166, 9, 'PAGE_OBJ_USER_BRIEF_VIEW__view');
INSERT INTO tsec_oac_object_action VALUES (10167, 9, 'PAGE_OBJ_USER_DEFINED_LOGS_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10168, 9, 'PAGE_OBJ_USER_DEFINED_LOGS_FOR_ENTRY__view');
INSERT INTO tsec_oac_object_action VALUES (10169, 9, 'PAGE_OBJ_USER_SETTINGS__view');
INSERT INTO tsec_oac_object_action VALUES (10170, 9, 'PAGE_OBJ_USG_DTLS__view');
INSERT INTO tsec_oac_object_action VALUES (10171, 9, 'PAGE_OBJ_VIEW_SPEC__view');
INSERT INTO tsec_oac_object_action VALUES (10172, 9, 'PAGE_OBJ_WBS_CONSOLE__view');
INSERT INTO tsec_oac_object_action VALUES (10173, 9, 'PAGE_OBJ_WBS_DETAIL__view');
INSERT INTO tsec_oac_object_action VALUES (10174, 9, 'PAGE_OBJ_WBS_TOP__view');
INSERT INTO tsec_oac_object_action VALUES (10175, 9, 'PAGE_OBJ_WFL_TOP__view');
INSERT INTO tsec_oac_object_action VALUES (10176, 9, 'PAGE_OBJ_WIDGETS_UNIT_TESTS__view');
INSERT INTO tsec_oac_object_action VALUES (10177, 9, 'PAGE_OBJ_WORKFLOW_EDIT_GUI__view');
INSERT INTO tsec_oac_object_action VALUES (10178, 9, 'PAGE_OBJ_WORKFLOW_STEP_SETUP__view');
INSERT INTO tsec_oac_object_action VALUES (10179, 9, 'PAGE_OBJ_WORKFLOW_VIEW_GUI__view');

INSERT INTO tsec_obg_object_group VALUES (1, 1, 'Default', 1);
INSERT INTO tsec_obg_object_group VALUES (2, 2, 'Default', 1);

-- trigo_root may not log in from the form (the login page refuses it); its password is random.
INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_log_flag)
  VALUES (1, 1, 'trigo_root', RAWTOHEX(HASH('SHA-256', RANDOM_UUID())), 'Trigo', 'Root', 0);
INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_title, scu_email)
  VALUES (2, 2, 'Admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', 'System', 'Administrator', 'Administrator', 'admin@trigo.example');
INSERT INTO tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_title, scu_email)
  VALUES (3, 2, 'jsmith', '4789c4be19736e6dd5f834a2ff34dd8bf8b398ccfb6a3fc5b06dc4a997916c85', 'John', 'Smith', 'Catalog Editor', 'jsmith@trigo.example');

INSERT INTO tsec_rol_role VALUES (1, 1, 'Root', 'Built-in super role');
INSERT INTO tsec_rol_role VALUES (2, 2, 'Admin', 'May do everything');
INSERT INTO tsec_rol_role VALUES (3, 2, 'Basic', 'Home, menu, site map, look and help pages');

INSERT INTO tsec_urm_user_role_map VALUES (1, 1, 1);
INSERT INTO tsec_urm_user_role_map VALUES (2, 2, 2);
INSERT INTO tsec_urm_user_role_map VALUES (2, 3, 3);

INSERT INTO tsec_cma_cap_role_object_map SELECT 1, 1, 1, oac_id FROM tsec_oac_object_action;
INSERT INTO tsec_cma_cap_role_object_map SELECT 2, 2, 2, oac_id FROM tsec_oac_object_action;
INSERT INTO tsec_cma_cap_role_object_map SELECT 2, 3, 2, oac_id FROM tsec_oac_object_action
  WHERE oac_name IN ('PAGE_OBJ_TRIGO_APPLICATION__view', 'PAGE_OBJ_MENU_RIGHT_PANE__view', 'PAGE_OBJ_MY_HOME__view', 'PAGE_OBJ_SITE_MAP__view', 'PAGE_OBJ_CHANGE_LOOK__view', 'PAGE_OBJ_ERROR_DISPLAY__view', 'PAGE_OBJ_CONFIGURE_TABLE__view');
