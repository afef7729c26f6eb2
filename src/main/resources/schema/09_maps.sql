-- Maps: categorization maps (a file spec's attributes matched by keyword or regular
-- expression rules onto the categories of a tree) and spec maps.

CREATE SEQUENCE seq_ctm_map_id START WITH 100;
CREATE SEQUENCE seq_cmd_detail_id START WITH 100;

-- No foreign keys between these three: the pages resubmit a map or a rule by deleting and
-- inserting its row, keeping the rows below it.

-- A categorization map: file spec, category tree, default file attributes ('|' list of node ids).
CREATE TABLE tctg_ctm_categorization_map (
  ctm_categmap_id   NUMBER(10) PRIMARY KEY,
  ctm_company_id    NUMBER(10) NOT NULL,
  ctm_categmap_name VARCHAR2(256) NOT NULL,
  ctm_filespec_id   NUMBER(10) NOT NULL,
  ctm_cattree_id    NUMBER(10) NOT NULL,
  ctm_deffile_attr  VARCHAR2(4000),
  ctm_status        NUMBER(10) DEFAULT 1 NOT NULL
);

-- Its rules: the file attributes ('|' list of node ids) whose values are matched against the
-- expression (keywords, or a regular expression when cmd_isregexp is TRUE).
CREATE TABLE tctg_cmd_categmap_detail (
  cmd_detail_id  NUMBER(10) PRIMARY KEY,
  cmd_company_id NUMBER(10) NOT NULL,
  cmd_categmap_id NUMBER(10) NOT NULL,
  cmd_file_attr  VARCHAR2(4000),
  cmd_isregexp   VARCHAR2(8) DEFAULT 'FALSE' NOT NULL,
  cmd_expression VARCHAR2(4000)
);

-- The categories a rule maps to.
CREATE TABLE tctg_cmc_categmap_categories (
  cmc_company_id  NUMBER(10) NOT NULL,
  cmc_detail_id   NUMBER(10) NOT NULL,
  cmc_category_id NUMBER(10) NOT NULL,
  PRIMARY KEY (cmc_detail_id, cmc_category_id)
);

CREATE SEQUENCE seq_spm_map_id START WITH 100;

-- Spec maps: spm_type is a SpecMapType db name; the source and the destination are specs or
-- catalogs (by type).
CREATE TABLE tctg_spm_spec_map (
  spm_id         NUMBER(10) PRIMARY KEY,
  spm_company_id NUMBER(10) NOT NULL,
  spm_name       VARCHAR2(256) NOT NULL,
  spm_type       VARCHAR2(64) NOT NULL,
  spm_src_id     NUMBER(10) NOT NULL,
  spm_dst_id     NUMBER(10) NOT NULL
);

-- Its rules, one per destination attribute: the source attribute it takes (-1: none) and the
-- script that computes it (may be empty).
CREATE TABLE tctg_smr_spec_map_rule (
  smr_spm_id      NUMBER(10) NOT NULL REFERENCES tctg_spm_spec_map(spm_id) ON DELETE CASCADE,
  smr_src_obj_id  NUMBER(10) NOT NULL,
  smr_src_node_id NUMBER(10) NOT NULL,
  smr_dst_obj_id  NUMBER(10) NOT NULL,
  smr_dst_node_id NUMBER(10) NOT NULL,
  smr_script      VARCHAR2(4000),
  smr_position    NUMBER(10) DEFAULT 0 NOT NULL
);
