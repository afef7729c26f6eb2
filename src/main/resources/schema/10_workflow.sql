-- Workflow and collaboration: workflow definitions and their steps, the performers,
-- approvers, attribute groups and exit-value routes of each step, collaboration areas and the
-- items waiting in their steps.

CREATE SEQUENCE seq_wfl_id START WITH 100;

-- Workflows; wfd_container_type: ContainerTypeEnum db (CATALOG, CATEGORY_TREE).
CREATE TABLE twfl_wfd_workflow_def (
  wfd_id              NUMBER(10) PRIMARY KEY,
  wfd_company_id      NUMBER(10) NOT NULL,
  wfd_name            VARCHAR2(256) NOT NULL,
  wfd_desc            VARCHAR2(1024),
  wfd_container_type  VARCHAR2(32) DEFAULT 'CATALOG' NOT NULL,
  wfd_object_group_id NUMBER(10) NOT NULL,
  wfd_gui_available   CHAR(1) DEFAULT 'F' NOT NULL,
  CONSTRAINT uq_wfd_name UNIQUE (wfd_company_id, wfd_name)
);

-- Steps; wfs_type: WorkflowStepTypeEnum db.
CREATE TABLE twfl_wfs_workflow_step (
  wfs_id       NUMBER(10) PRIMARY KEY,
  wfs_wfd_id   NUMBER(10) NOT NULL REFERENCES twfl_wfd_workflow_def(wfd_id) ON DELETE CASCADE,
  wfs_name     VARCHAR2(256) NOT NULL,
  wfs_desc     VARCHAR2(1024),
  wfs_type     VARCHAR2(32) NOT NULL,
  wfs_position NUMBER(10) DEFAULT 0 NOT NULL
);

-- Who may act at a step (wsp_kind 'P') and who approves (wsp_kind 'A'): 'user_<id>' or 'role_<id>'.
CREATE TABLE twfl_wsp_step_principal (
  wsp_wfs_id    NUMBER(10) NOT NULL REFERENCES twfl_wfs_workflow_step(wfs_id) ON DELETE CASCADE,
  wsp_kind      CHAR(1) NOT NULL,
  wsp_principal VARCHAR2(64) NOT NULL,
  PRIMARY KEY (wsp_wfs_id, wsp_kind, wsp_principal)
);

-- The attribute groups (tctg_atg_attr_group) edited at a step.
CREATE TABLE twfl_wsa_step_attr_group (
  wsa_wfs_id   NUMBER(10) NOT NULL REFERENCES twfl_wfs_workflow_step(wfs_id) ON DELETE CASCADE,
  wsa_atg_id   NUMBER(10) NOT NULL,
  wsa_position NUMBER(10) DEFAULT 0 NOT NULL,
  PRIMARY KEY (wsa_wfs_id, wsa_atg_id)
);

-- Routes: an item leaving the step with the exit value goes on to each next step.
CREATE TABLE twfl_wsx_step_exit (
  wsx_wfs_id      NUMBER(10) NOT NULL REFERENCES twfl_wfs_workflow_step(wfs_id) ON DELETE CASCADE,
  wsx_exit_value  VARCHAR2(64) NOT NULL,
  wsx_next_wfs_id NUMBER(10) NOT NULL REFERENCES twfl_wfs_workflow_step(wfs_id) ON DELETE CASCADE,
  PRIMARY KEY (wsx_wfs_id, wsx_exit_value, wsx_next_wfs_id)
);

-- Collaboration areas: a workflow run on the items of a container (a catalog).
CREATE TABLE twfl_coa_collaboration_area (
  coa_id              NUMBER(10) PRIMARY KEY,
  coa_company_id      NUMBER(10) NOT NULL,
  coa_name            VARCHAR2(256) NOT NULL,
  coa_desc            VARCHAR2(1024),
  coa_wfd_id          NUMBER(10) NOT NULL REFERENCES twfl_wfd_workflow_def(wfd_id),
  coa_container_id    NUMBER(10) NOT NULL,
  coa_container_type  VARCHAR2(32) DEFAULT 'CATALOG' NOT NULL,
  coa_object_group_id NUMBER(10) NOT NULL,
  CONSTRAINT uq_coa_name UNIQUE (coa_company_id, coa_name)
);

-- The items in an area, one row per step they wait in; cae_reserved_by: the user holding it.
CREATE TABLE twfl_cae_col_area_entry (
  cae_coa_id      NUMBER(10) NOT NULL REFERENCES twfl_coa_collaboration_area(coa_id) ON DELETE CASCADE,
  cae_item_id     NUMBER(10) NOT NULL,
  cae_wfs_id      NUMBER(10) NOT NULL REFERENCES twfl_wfs_workflow_step(wfs_id),
  cae_reserved_by NUMBER(10),
  cae_arrived     TIMESTAMP NOT NULL,
  PRIMARY KEY (cae_coa_id, cae_item_id, cae_wfs_id)
);
