-- User-defined logs and inheritance rules.

-- A user-defined log of a container (catalog or category tree, ContainerTypeEnum db name).
-- udl_running_log 1: every entry is kept; 0: an entry replaces the log's earlier entries for the
-- same entry.
CREATE SEQUENCE seq_udl_id START WITH 100;
CREATE TABLE tctg_udl_user_defined_log (
  udl_id             NUMBER(10) PRIMARY KEY,
  udl_company_id     NUMBER(10) NOT NULL,
  udl_name           VARCHAR2(256) NOT NULL,
  udl_container_id   NUMBER(10) NOT NULL,
  udl_container_type VARCHAR2(32) NOT NULL,
  udl_description    VARCHAR2(4000),
  udl_running_log    NUMBER(1) DEFAULT 0 NOT NULL
);

-- The entries of a log: a text about one entry (EntryTypeEnum db name: an item of a catalog or a
-- category of a tree) of a container, written at ule_date.
CREATE SEQUENCE seq_ule_id START WITH 100;
CREATE TABLE tctg_ule_user_log_entry (
  ule_id             NUMBER(10) PRIMARY KEY,
  ule_company_id     NUMBER(10) NOT NULL,
  ule_udl_id         NUMBER(10) NOT NULL REFERENCES tctg_udl_user_defined_log(udl_id) ON DELETE CASCADE,
  ule_date           TIMESTAMP NOT NULL,
  ule_container_type VARCHAR2(32) NOT NULL,
  ule_container_id   NUMBER(10) NOT NULL,
  ule_entry_type     VARCHAR2(32) NOT NULL,
  ule_entry_id       NUMBER(10) NOT NULL,
  ule_log            VARCHAR2(4000) NOT NULL
);
CREATE INDEX ix_ule_entry ON tctg_ule_user_log_entry(ule_udl_id, ule_entry_type, ule_entry_id);

-- Inheritance rules: the attributes of an attribute group (type INHERITANCE) of a catalog's items
-- that have no value of their own take it from the rule's sources, tried in ins_position order.
-- A source is another attribute of the same item (ins_type NODE, ins_target_id its node id) or
-- another catalog (CATALOG: the attribute of the same name of the item with the same primary key
-- there, itself inherited by that catalog's rules).
CREATE SEQUENCE seq_inr_id START WITH 100;
CREATE TABLE tctg_inr_inheritance_rule (
  inr_id         NUMBER(10) PRIMARY KEY,
  inr_company_id NUMBER(10) NOT NULL,
  inr_name       VARCHAR2(256) NOT NULL,
  inr_catalog_id NUMBER(10) NOT NULL REFERENCES tctg_ctg_catalog(ctg_id) ON DELETE CASCADE,
  inr_atg_id     NUMBER(10) NOT NULL REFERENCES tctg_atg_attr_group(atg_id) ON DELETE CASCADE
);
CREATE TABLE tctg_ins_inheritance_source (
  ins_inr_id    NUMBER(10) NOT NULL REFERENCES tctg_inr_inheritance_rule(inr_id) ON DELETE CASCADE,
  ins_position  NUMBER(10) NOT NULL,
  ins_type      VARCHAR2(32) NOT NULL,
  ins_target_id NUMBER(10) NOT NULL,
  PRIMARY KEY (ins_inr_id, ins_position)
);
