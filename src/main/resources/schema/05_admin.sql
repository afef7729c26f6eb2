-- Administration: role attributes, role-to-script map, company attributes.
-- Users, companies, roles, the user-role map and role access are in 03_core.sql.

-- Named values of a role. ROLE_LOCALES: the locales (comma separated) the role may see in every
-- catalog and hierarchy; ROLE_LOCALES_CATALOG_<id> / ROLE_LOCALES_CATEGORY_TREE_<id>: for one.
CREATE TABLE tsec_rat_role_attributes (
  rat_company_id NUMBER(10) NOT NULL,
  rat_role_id    NUMBER(10) NOT NULL REFERENCES tsec_rol_role(rol_role_id) ON DELETE CASCADE,
  rat_name       VARCHAR2(128) NOT NULL,
  rat_attr_value VARCHAR2(4000),
  PRIMARY KEY (rat_role_id, rat_name)
);

-- The Trigo application scripts a role may run.
CREATE TABLE tsec_rsm_role_to_script_map (
  rsm_company_id  NUMBER(10) NOT NULL,
  rsm_role_id     NUMBER(10) NOT NULL REFERENCES tsec_rol_role(rol_role_id) ON DELETE CASCADE,
  rsm_script_name VARCHAR2(512) NOT NULL
);
CREATE INDEX ix_rsm_role ON tsec_rsm_role_to_script_map(rsm_company_id, rsm_role_id);

-- Named values of a company. COMPANY_LOCALES: the company's locales (comma separated, the
-- default first); CALENDAR_EVENTS: the event names its calendar records (comma separated).
CREATE TABLE tsec_cpa_company_attributes (
  cpa_company_id NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id) ON DELETE CASCADE,
  cpa_name       VARCHAR2(128) NOT NULL,
  cpa_value      VARCHAR2(4000),
  PRIMARY KEY (cpa_company_id, cpa_name)
);

INSERT INTO tsec_cpa_company_attributes VALUES (1, 'COMPANY_LOCALES', 'en_US');
INSERT INTO tsec_cpa_company_attributes VALUES (2, 'COMPANY_LOCALES', 'en_US');
INSERT INTO tsec_rat_role_attributes VALUES (2, 2, 'ROLE_LOCALES', 'en_US');
INSERT INTO tsec_rat_role_attributes VALUES (2, 3, 'ROLE_LOCALES', 'en_US');
