-- Content: specs and their attributes, category trees and categories, catalogs,
-- versions, items with their values per version, item-category maps, attribute groups,
-- catalog / category-tree views and their tabs, selections, category-tree maps.
-- Versioned rows hold for versions x_version_id <= v <= x_next_version_id; the current row has
-- x_next_version_id = 999999999 (the SQL of item_rollback.jsp relies on this).

CREATE SEQUENCE seq_ctg_object_id START WITH 10000;
CREATE SEQUENCE seq_ver_version_id START WITH 100;

-- Specs: the attributes an entry's values follow. spc_pk_node_id: the primary-key attribute.
CREATE TABLE tctg_spc_specification (
  spc_id             NUMBER(10) PRIMARY KEY,
  spc_company_id     NUMBER(10) NOT NULL,
  spc_name           VARCHAR2(256) NOT NULL,
  spc_type           VARCHAR2(32) DEFAULT 'PRIMARY' NOT NULL,
  spc_pk_node_id     NUMBER(10),
  spc_default_locale VARCHAR2(16) DEFAULT 'en_US' NOT NULL,
  spc_localized      NUMBER(1) DEFAULT 0 NOT NULL
);

-- Spec attributes (nodes). nod_type: BasicTypeEnum db name; nod_required 1 = a value is needed.
CREATE TABLE tctg_nod_node (
  nod_id              NUMBER(10) PRIMARY KEY,
  nod_company_id      NUMBER(10) NOT NULL,
  nod_spec_id         NUMBER(10) NOT NULL REFERENCES tctg_spc_specification(spc_id) ON DELETE CASCADE,
  nod_name            VARCHAR2(256) NOT NULL,
  nod_path            VARCHAR2(1024) NOT NULL,
  nod_type            VARCHAR2(32) DEFAULT 'STRING' NOT NULL,
  nod_required        NUMBER(1) DEFAULT 0 NOT NULL,
  nod_max_length      NUMBER(10) DEFAULT 0 NOT NULL,
  nod_position        NUMBER(10) DEFAULT 0 NOT NULL,
  nod_version_id      NUMBER(10) DEFAULT 0 NOT NULL,
  nod_next_version_id NUMBER(10) DEFAULT 999999999 NOT NULL
);

-- Category trees (hierarchies); ctr_root_cat_id is the tree's root category.
CREATE TABLE tctg_ctr_category_tree (
  ctr_id              NUMBER(10) PRIMARY KEY,
  ctr_company_id      NUMBER(10) NOT NULL,
  ctr_name            VARCHAR2(256) NOT NULL,
  ctr_type            VARCHAR2(32) DEFAULT 'CATEGORY_TREE' NOT NULL,
  ctr_spec_id         NUMBER(10),
  ctr_root_cat_id     NUMBER(10),
  ctr_object_group_id NUMBER(10) DEFAULT 0 NOT NULL
);

-- Categories; the root has no parent.
CREATE TABLE tctg_cat_category (
  cat_id              NUMBER(10) PRIMARY KEY,
  cat_company_id      NUMBER(10) NOT NULL,
  cat_ctr_id          NUMBER(10) NOT NULL REFERENCES tctg_ctr_category_tree(ctr_id) ON DELETE CASCADE,
  cat_parent_id       NUMBER(10),
  cat_name            VARCHAR2(256) NOT NULL,
  cat_position        NUMBER(10) DEFAULT 0 NOT NULL,
  cat_version_id      NUMBER(10) DEFAULT 0 NOT NULL,
  cat_next_version_id NUMBER(10) DEFAULT 999999999 NOT NULL
);

-- Category attribute values (categories of a tree that has a spec).
CREATE TABLE tctg_caa_category_attributes (
  caa_company_id NUMBER(10) NOT NULL,
  caa_cat_id     NUMBER(10) NOT NULL REFERENCES tctg_cat_category(cat_id) ON DELETE CASCADE,
  caa_node_id    NUMBER(10) NOT NULL,
  caa_value      VARCHAR2(4000),
  PRIMARY KEY (caa_cat_id, caa_node_id)
);

-- Catalogs.
CREATE TABLE tctg_ctg_catalog (
  ctg_id              NUMBER(10) PRIMARY KEY,
  ctg_company_id      NUMBER(10) NOT NULL,
  ctg_name            VARCHAR2(256) NOT NULL,
  ctg_spec_id         NUMBER(10) NOT NULL REFERENCES tctg_spc_specification(spc_id),
  ctg_primary_ctr_id  NUMBER(10) NOT NULL REFERENCES tctg_ctr_category_tree(ctr_id),
  ctg_object_group_id NUMBER(10) DEFAULT 0 NOT NULL,
  ctg_is_lkp          NUMBER(1) DEFAULT 0 NOT NULL
);

-- The category trees of a catalog (the primary one included).
CREATE TABLE tctg_cct_catalog_ctr (
  cct_company_id NUMBER(10) NOT NULL,
  cct_catalog_id NUMBER(10) NOT NULL REFERENCES tctg_ctg_catalog(ctg_id) ON DELETE CASCADE,
  cct_ctr_id     NUMBER(10) NOT NULL REFERENCES tctg_ctr_category_tree(ctr_id) ON DELETE CASCADE,
  cct_position   NUMBER(10) DEFAULT 0 NOT NULL,
  PRIMARY KEY (cct_catalog_id, cct_ctr_id)
);

-- Catalog versions: each save of an item opens a new version.
CREATE TABLE tctg_ver_version (
  ver_id         NUMBER(10) PRIMARY KEY,
  ver_company_id NUMBER(10) NOT NULL,
  ver_catalog_id NUMBER(10) NOT NULL,
  ver_date       TIMESTAMP NOT NULL,
  ver_type       VARCHAR2(32) NOT NULL,
  ver_name       VARCHAR2(256)
);

-- Items, one row per version span.
CREATE TABLE tctg_itm_item (
  itm_id              NUMBER(10) NOT NULL,
  itm_company_id      NUMBER(10) NOT NULL,
  itm_container_id    NUMBER(10) NOT NULL,
  itm_primary_key     VARCHAR2(4000),
  itm_version_id      NUMBER(10) NOT NULL,
  itm_next_version_id NUMBER(10) DEFAULT 999999999 NOT NULL
);
CREATE INDEX ix_itm_item ON tctg_itm_item(itm_container_id, itm_id);

-- Item attribute values, one row per attribute and version span.
CREATE TABLE tctg_ita_item_attributes (
  ita_company_id      NUMBER(10) NOT NULL,
  ita_catalog_id      NUMBER(10) NOT NULL,
  ita_item_id         NUMBER(10) NOT NULL,
  ita_node_id         NUMBER(10) NOT NULL,
  ita_value           VARCHAR2(4000),
  ita_version_id      NUMBER(10) NOT NULL,
  ita_next_version_id NUMBER(10) DEFAULT 999999999 NOT NULL
);
CREATE INDEX ix_ita_item ON tctg_ita_item_attributes(ita_catalog_id, ita_item_id);

-- Item -> category maps, one row per version span.
CREATE TABLE tctg_icm_item_category_map (
  icm_company_id      NUMBER(10) NOT NULL,
  icm_catalog_id      NUMBER(10) NOT NULL,
  icm_item_id         NUMBER(10) NOT NULL,
  icm_ctr_id          NUMBER(10) NOT NULL,
  icm_category_id     NUMBER(10) NOT NULL,
  icm_version_id      NUMBER(10) NOT NULL,
  icm_next_version_id NUMBER(10) DEFAULT 999999999 NOT NULL
);
CREATE INDEX ix_icm_item ON tctg_icm_item_category_map(icm_catalog_id, icm_item_id);

-- Attribute groups (collections of spec attributes) used by views and tabs.
CREATE TABLE tctg_atg_attr_group (
  atg_id         NUMBER(10) PRIMARY KEY,
  atg_company_id NUMBER(10) NOT NULL,
  atg_name       VARCHAR2(256) NOT NULL,
  atg_type       VARCHAR2(32) DEFAULT 'GENERAL' NOT NULL
);
CREATE TABLE tctg_agm_attr_group_member (
  agm_atg_id   NUMBER(10) NOT NULL REFERENCES tctg_atg_attr_group(atg_id) ON DELETE CASCADE,
  agm_node_id  NUMBER(10) NOT NULL REFERENCES tctg_nod_node(nod_id) ON DELETE CASCADE,
  agm_position NUMBER(10) DEFAULT 0 NOT NULL,
  PRIMARY KEY (agm_atg_id, agm_node_id)
);

-- Catalog / category-tree views; per view type (CatalogViewEnum db) the attribute groups shown,
-- each editable (E) or view only (V).
CREATE TABLE tctg_ctv_ctg_view (
  ctv_id             NUMBER(10) PRIMARY KEY,
  ctv_company_id     NUMBER(10) NOT NULL,
  ctv_name           VARCHAR2(256) NOT NULL,
  ctv_container_id   NUMBER(10) NOT NULL,
  ctv_container_type VARCHAR2(32) NOT NULL
);
CREATE TABLE tctg_cva_ctg_view_attr_group (
  cva_ctv_id     NUMBER(10) NOT NULL REFERENCES tctg_ctv_ctg_view(ctv_id) ON DELETE CASCADE,
  cva_view_type  VARCHAR2(32) NOT NULL,
  cva_atg_id     NUMBER(10) NOT NULL REFERENCES tctg_atg_attr_group(atg_id) ON DELETE CASCADE,
  cva_permission VARCHAR2(1) DEFAULT 'E' NOT NULL,
  cva_position   NUMBER(10) DEFAULT 0 NOT NULL
);

-- Tabs of a view (for one view type) and the attribute groups of each tab.
CREATE TABLE tctg_etp_entry_tabbed_pane (
  etp_tab_id         NUMBER(10) PRIMARY KEY,
  etp_company_id     NUMBER(10) NOT NULL,
  etp_view_id        NUMBER(10) NOT NULL REFERENCES tctg_ctv_ctg_view(ctv_id) ON DELETE CASCADE,
  etp_container_id   NUMBER(10) NOT NULL,
  etp_container_type VARCHAR2(32) NOT NULL,
  etp_view_type      NUMBER(10) NOT NULL,
  etp_tab_name       VARCHAR2(256) NOT NULL,
  etp_position       NUMBER(10) DEFAULT 0 NOT NULL
);
CREATE TABLE tctg_tpa_tabbed_pane_attr (
  tpa_tab_id        NUMBER(10) NOT NULL REFERENCES tctg_etp_entry_tabbed_pane(etp_tab_id) ON DELETE CASCADE,
  tpa_company_id    NUMBER(10) NOT NULL,
  tpa_attr_group_id NUMBER(10) NOT NULL,
  tpa_position      NUMBER(10) DEFAULT 0 NOT NULL,
  tpa_tabular       NUMBER(1) DEFAULT 0 NOT NULL
);

-- Selections of a catalog: STATIC ones list categories (and items), DYNAMIC ones hold a rule.
CREATE TABLE tctg_sel_selection (
  sel_id              NUMBER(10) PRIMARY KEY,
  sel_company_id      NUMBER(10) NOT NULL,
  sel_catalog_id      NUMBER(10) NOT NULL REFERENCES tctg_ctg_catalog(ctg_id) ON DELETE CASCADE,
  sel_name            VARCHAR2(256) NOT NULL,
  sel_type            VARCHAR2(32) DEFAULT 'STATIC' NOT NULL,
  sel_ctr_id          NUMBER(10),
  sel_rule            VARCHAR2(4000),
  sel_object_group_id NUMBER(10) DEFAULT 0 NOT NULL
);
CREATE TABLE tctg_sle_selection_entry (
  sle_sel_id     NUMBER(10) NOT NULL REFERENCES tctg_sel_selection(sel_id) ON DELETE CASCADE,
  sle_entry_type VARCHAR2(32) NOT NULL,
  sle_entry_id   NUMBER(10) NOT NULL
);

-- Category-tree maps: a source category maps onto destination categories of another tree.
CREATE TABLE tctg_ccm_ctr_ctr_map (
  ccm_company_id NUMBER(10) NOT NULL,
  ccm_src_ctr_id NUMBER(10) NOT NULL,
  ccm_dst_ctr_id NUMBER(10) NOT NULL,
  ccm_src_cat_id NUMBER(10) NOT NULL,
  ccm_dst_cat_id NUMBER(10) NOT NULL
);

-- Saved search parameters of a catalog (cat_full_search), by name.
CREATE TABLE tctg_ssp_saved_search_param (
  ssp_company_id NUMBER(10) NOT NULL,
  ssp_catalog_id NUMBER(10) NOT NULL,
  ssp_name       VARCHAR2(256) NOT NULL,
  ssp_position   NUMBER(10) NOT NULL,
  ssp_node_id    NUMBER(10) NOT NULL,
  ssp_predicate  VARCHAR2(16) NOT NULL,
  ssp_negate     VARCHAR2(1),
  ssp_value      VARCHAR2(4000)
);

-- First data of company trigo (2, default object group 2): a spec, two trees, a catalog.
INSERT INTO tctg_spc_specification VALUES (1001, 2, 'Product Spec', 'PRIMARY', 1011, 'en_US', 0);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1011, 2, 1001, 'SKU', 'Product Spec/SKU', 'STRING', 1, 40, 1);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1012, 2, 1001, 'Name', 'Product Spec/Name', 'STRING', 1, 100, 2);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1013, 2, 1001, 'Price', 'Product Spec/Price', 'NUMBER', 0, 0, 3);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1014, 2, 1001, 'Description', 'Product Spec/Description', 'STRING', 0, 400, 4);

INSERT INTO tctg_spc_specification VALUES (1021, 2, 'Category Spec', 'PRIMARY', 1022, 'en_US', 0);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1022, 2, 1021, 'Code', 'Category Spec/Code', 'STRING', 1, 20, 1);
INSERT INTO tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_name, nod_path, nod_type, nod_required, nod_max_length, nod_position)
  VALUES (1023, 2, 1021, 'Image', 'Category Spec/Image', 'STRING', 0, 200, 2);

INSERT INTO tctg_ctr_category_tree VALUES (1101, 2, 'Product Hierarchy', 'CATEGORY_TREE', 1021, 1102, 2);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1102, 2, 1101, NULL, 'Product Hierarchy', 0);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1103, 2, 1101, 1102, 'Hardware', 1);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1104, 2, 1101, 1102, 'Software', 2);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1105, 2, 1101, 1103, 'Laptops', 1);

INSERT INTO tctg_ctr_category_tree VALUES (1201, 2, 'Web Hierarchy', 'CATEGORY_TREE', NULL, 1202, 2);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1202, 2, 1201, NULL, 'Web Hierarchy', 0);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1203, 2, 1201, 1202, 'Computers', 1);
INSERT INTO tctg_cat_category (cat_id, cat_company_id, cat_ctr_id, cat_parent_id, cat_name, cat_position) VALUES (1204, 2, 1201, 1202, 'Programs', 2);

INSERT INTO tctg_ctg_catalog VALUES (1301, 2, 'Products', 1001, 1101, 2, 0);
INSERT INTO tctg_cct_catalog_ctr VALUES (2, 1301, 1101, 0);
INSERT INTO tctg_cct_catalog_ctr VALUES (2, 1301, 1201, 1);
INSERT INTO tctg_ver_version VALUES (1, 2, 1301, CURRENT_TIMESTAMP, 'ORIGINAL', 'Original');

INSERT INTO tctg_atg_attr_group VALUES (1401, 2, 'Product Basics', 'GENERAL');
INSERT INTO tctg_agm_attr_group_member VALUES (1401, 1011, 1);
INSERT INTO tctg_agm_attr_group_member VALUES (1401, 1012, 2);
INSERT INTO tctg_atg_attr_group VALUES (1402, 2, 'Product Details', 'GENERAL');
INSERT INTO tctg_agm_attr_group_member VALUES (1402, 1013, 1);
INSERT INTO tctg_agm_attr_group_member VALUES (1402, 1014, 2);

INSERT INTO tctg_atg_attr_group VALUES (1403, 2, 'Category Basics', 'GENERAL');
INSERT INTO tctg_agm_attr_group_member VALUES (1403, 1022, 1);
INSERT INTO tctg_atg_attr_group VALUES (1404, 2, 'Category Media', 'GENERAL');
INSERT INTO tctg_agm_attr_group_member VALUES (1404, 1023, 1);

INSERT INTO tctg_sel_selection VALUES (1501, 2, 1301, 'Hardware selection', 'STATIC', 1101, NULL, 2);
INSERT INTO tctg_sle_selection_entry VALUES (1501, 'CATEGORY', 1103);
