-- Menu sections (page table): the view action of each DEFAULT_LAYOUT_* section,
-- "PAGE_OBJ_<section>__view" as the site map and the menu path check it. Admin and Root see
-- every section, the Basic role the Home section.
INSERT INTO tsec_oac_object_action SELECT NEXT VALUE FOR seq_oac_object_action_id, 9, n FROM (
  SELECT 'PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB__view' n FROM dual UNION ALL
  SELECT 'PAGE_OBJ_DEFAULT_LAYOUT_CONTENT_MGMT__view' FROM dual UNION ALL
  SELECT 'PAGE_OBJ_DEFAULT_LAYOUT_CONNECTIVITY__view' FROM dual UNION ALL
  SELECT 'PAGE_OBJ_DEFAULT_LAYOUT_SETUP__view' FROM dual UNION ALL
  SELECT 'PAGE_OBJ_DEFAULT_LAYOUT_ADMIN_TAB__view' FROM dual);

INSERT INTO tsec_cma_cap_role_object_map SELECT 1, 1, 1, oac_id FROM tsec_oac_object_action
  WHERE oac_name LIKE 'PAGE\_OBJ\_DEFAULT\_LAYOUT\_%' ESCAPE '\';
INSERT INTO tsec_cma_cap_role_object_map SELECT 2, 2, 2, oac_id FROM tsec_oac_object_action
  WHERE oac_name LIKE 'PAGE\_OBJ\_DEFAULT\_LAYOUT\_%' ESCAPE '\';
INSERT INTO tsec_cma_cap_role_object_map SELECT 2, 3, 2, oac_id FROM tsec_oac_object_action
  WHERE oac_name = 'PAGE_OBJ_DEFAULT_LAYOUT_HOME_TAB__view';
