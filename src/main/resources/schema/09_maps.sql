-- Maps (issue 9): categorization maps (a file spec's attributes matched by keyword or regular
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
