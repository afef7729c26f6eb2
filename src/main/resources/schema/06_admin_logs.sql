-- Admin logs: usage events, table settings of users, what the admin pages' SQL reads.

-- Oracle's USER_INDEXES for the given SQL of analyze_db.jsp (USER_TABLES is in 03_core.sql).
CREATE VIEW user_indexes AS
  SELECT index_name, table_name FROM information_schema.indexes WHERE table_schema = 'PUBLIC';

-- Usage events (austin.event.CountUsage.record): one row per counted event of a user, read by
-- the usage report (counts per event between two dates) and the usage details (events per company).
-- usg_event_name: a UsageReportDataTypeEnum db string.
CREATE SEQUENCE seq_usg_usage_id START WITH 1;
CREATE TABLE tusg_usg_usage (
  usg_usage_id    NUMBER(10) PRIMARY KEY,
  usg_company_id  NUMBER(10) NOT NULL,
  usg_user_id     NUMBER(10) NOT NULL,
  usg_event_name  VARCHAR2(64) NOT NULL,
  usg_timestamp   TIMESTAMP NOT NULL,
  usg_description VARCHAR2(1024)
);
CREATE INDEX ix_usg_company ON tusg_usg_usage(usg_company_id, usg_timestamp);

-- Purchase orders, counted by the usage report ("Total Orders in the System").
CREATE TABLE tpor_por_purchase_order (
  por_id             NUMBER(10) PRIMARY KEY,
  por_sup_company_id NUMBER(10) NOT NULL,
  por_status         VARCHAR2(32),
  por_date           TIMESTAMP
);

-- A user's settings of one table (configure_table.jsp): rows per page, sort "column|order",
-- hidden columns "a|b". ucs_table_id: the page id of the table's page (e.g. PAGE_OBJ_SPECS_CONSOLE).
CREATE TABLE tper_ucs_user_console_setting (
  ucs_company_id   NUMBER(10) NOT NULL,
  ucs_user_id      NUMBER(10) NOT NULL,
  ucs_table_id     VARCHAR2(128) NOT NULL,
  ucs_page_size    NUMBER(5) NOT NULL,
  ucs_sort_data    VARCHAR2(512),
  ucs_hide_columns VARCHAR2(2000),
  PRIMARY KEY (ucs_company_id, ucs_user_id, ucs_table_id)
);

-- Catalog ids and types, as the usage report's SQL reads them, over the content part's catalogs
-- (read when queried: see SQLConstJSP.catalogTypes).
CREATE ALIAS catalog_types FOR 'austin.util.SQLConstJSP.catalogTypes';
CREATE VIEW tcg_ctg_catalog AS SELECT * FROM catalog_types();
