-- Specs and attributes: attribute facets (enumeration values), the spec attribute
-- view read by the attribute selection server, dynamic specs of attribute groups, lookup-table
-- change times.

-- Facet values of a spec attribute, e.g. the values of a STRING_ENUMERATION or NUMBER_ENUMERATION.
CREATE TABLE tctg_noa_node_attribute (
  noa_node_id    NUMBER(10) NOT NULL REFERENCES tctg_nod_node(nod_id) ON DELETE CASCADE,
  noa_company_id NUMBER(10) NOT NULL,
  noa_name       VARCHAR2(64) NOT NULL,
  noa_value      VARCHAR2(4000) NOT NULL,
  noa_position   NUMBER(10) DEFAULT 0 NOT NULL
);
CREATE INDEX ix_noa_node ON tctg_noa_node_attribute(noa_node_id);

-- Specs of an attribute group taken whole ("dynamic": the spec's attributes as they are now).
CREATE TABLE tctg_ags_attr_group_spec (
  ags_atg_id  NUMBER(10) NOT NULL REFERENCES tctg_atg_attr_group(atg_id) ON DELETE CASCADE,
  ags_spec_id NUMBER(10) NOT NULL REFERENCES tctg_spc_specification(spc_id) ON DELETE CASCADE,
  PRIMARY KEY (ags_atg_id, ags_spec_id)
);

-- When a lookup table (catalog with ctg_is_lkp = 1) last changed; a cached copy older than this is read again.
CREATE TABLE tctg_lkt_lkp_timestamp (
  lkt_catalog_id NUMBER(10) PRIMARY KEY,
  lkt_company_id NUMBER(10) NOT NULL,
  lkt_updated    TIMESTAMP NOT NULL
);

-- Short names read by the SQL of the attribute selection and attribute group servers.
CREATE VIEW spc AS SELECT * FROM tctg_spc_specification;
-- Spec attributes by name (TYPE: SpecTypeEnum db, PRIMARY_KEY: the primary-key node id).
CREATE VIEW spa AS
  SELECT spc_id spa_spec_id, spc_company_id spa_company_id, 'TYPE' spa_name, spc_type spa_value, 0 spa_version_id, 999999999 spa_next_version_id
    FROM tctg_spc_specification
  UNION ALL
  SELECT spc_id, spc_company_id, 'PRIMARY_KEY', CAST(spc_pk_node_id AS VARCHAR2(32)), 0, 999999999
    FROM tctg_spc_specification WHERE spc_pk_node_id IS NOT NULL;
-- Members of attribute groups: attributes listed one by one (L) and whole specs (R, node id 0).
CREATE VIEW agn AS
  SELECT agm_atg_id agn_attr_group_id, nod_spec_id agn_spec_id, agm_node_id agn_node_id, 'L' agn_included, 0 agn_version_id, 999999999 agn_next_version_id
    FROM tctg_agm_attr_group_member JOIN tctg_nod_node ON nod_id = agm_node_id
  UNION ALL
  SELECT ags_atg_id, ags_spec_id, 0, 'R', 0, 999999999 FROM tctg_ags_attr_group_spec;

