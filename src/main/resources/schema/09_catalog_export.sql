-- Catalog-to-catalog exports: a profile copying the items of a selection of a source
-- catalog into a destination catalog, run by its scheduler job (cce_job_id, executable EXPORT).
-- cce_type: CatalogCatalogExportTypeEnum db; cce_spec_map_id -1: attributes matched by name;
-- cce_script_path: the catalog export script run on each item; cce_request_id: its approval request
-- (tapp_req_request, 13_connectivity_feeds.sql).
CREATE TABLE tctg_cce_ctlg_ctlg_export (
  cce_id              NUMBER(10) PRIMARY KEY,
  cce_company_id      NUMBER(10) NOT NULL,
  cce_name            VARCHAR2(256) NOT NULL,
  cce_type            VARCHAR2(32) NOT NULL,
  cce_src_catalog_id  NUMBER(10) NOT NULL,
  cce_selection_id    NUMBER(10) DEFAULT -1 NOT NULL,
  cce_version_a_id    NUMBER(10) DEFAULT -1 NOT NULL,
  cce_version_b_id    NUMBER(10) DEFAULT -1 NOT NULL,
  cce_dst_catalog_id  NUMBER(10) NOT NULL,
  cce_spec_map_id     NUMBER(10) DEFAULT -1 NOT NULL,
  cce_diff_type       VARCHAR2(16),
  cce_job_id          NUMBER(10) DEFAULT -1 NOT NULL,
  cce_request_id      NUMBER(10) DEFAULT -1 NOT NULL,
  cce_script_path     VARCHAR2(1024),
  cce_params_path     VARCHAR2(1024)
);
CREATE UNIQUE INDEX ux_cce_name ON tctg_cce_ctlg_ctlg_export(cce_company_id, cce_name);

-- First data of company trigo: a second catalog to export to (its spec shares attribute names with Product Spec).
INSERT INTO tctg_spc_specification VALUES (1031, 2, 'Web Spec', 'PRIMARY', 1032, 'en_US', 0);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1032, 2, 1031, 'SKU', 'Web Spec/SKU', 'STRING', 1, 40, 1);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1033, 2, 1031, 'Name', 'Web Spec/Name', 'STRING', 0, 100, 2);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1034, 2, 1031, 'Price', 'Web Spec/Price', 'NUMBER', 0, 0, 3);
INSERT INTO tctg_ctg_catalog VALUES (1302, 2, 'Web Catalog', 1031, 1201, 2, 0);
INSERT INTO tctg_cct_catalog_ctr VALUES (2, 1302, 1201, 0);
INSERT INTO tctg_ver_version VALUES (2, 2, 1302, CURRENT_TIMESTAMP, 'ORIGINAL', 'Original');
