-- The Basic role reads the help too (help pages need no right; the help front page and the
-- release notes check PAGE_OBJ_HELP_INTRO__view).
INSERT INTO tsec_cma_cap_role_object_map SELECT 2, 3, 2, oac_id FROM tsec_oac_object_action WHERE oac_name = 'PAGE_OBJ_HELP_INTRO__view';
