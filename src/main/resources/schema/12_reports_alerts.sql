-- Reports, alerts, events and audit.

-- A report: a report script (scripts/reports/<rpi_script_name> in the docstore) run with the
-- input parameters document params/reports/<rpi_name>; rpi_job_id is its scheduler job (tsch_scj_job,
-- executable REPORT); rpi_distribution_id: where the output goes (-1: kept in the docstore only).
CREATE SEQUENCE seq_rpi_report_id START WITH 100;
CREATE TABLE trpt_rpi_report_instance (
  rpi_report_id       NUMBER(10) PRIMARY KEY,
  rpi_company_id      NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  rpi_script_name     VARCHAR2(512) NOT NULL,
  rpi_name            VARCHAR2(512) NOT NULL,
  rpi_distribution_id NUMBER(10) DEFAULT -1 NOT NULL,
  rpi_job_id          NUMBER(10) DEFAULT -1 NOT NULL,
  CONSTRAINT uq_rpi_name UNIQUE (rpi_company_id, rpi_name)
);

-- The audit log: one row per event that happened (EventXML names), for the company calendar,
-- the audit search and the event details.
CREATE SEQUENCE seq_alo_audit_id START WITH 100;
CREATE TABLE taud_alo_audit_log (
  alo_id          NUMBER(10) PRIMARY KEY,
  alo_company_id  NUMBER(10) NOT NULL,
  alo_user_id     NUMBER(10) NOT NULL,
  alo_event_name  VARCHAR2(128) NOT NULL,
  alo_description VARCHAR2(4000),
  alo_timestamp   TIMESTAMP NOT NULL
);
CREATE INDEX ix_alo_company_time ON taud_alo_audit_log(alo_company_id, alo_timestamp);

-- An alert: tells its subscribers when an event of ald_event_name happens whose message contains
-- ald_condition (empty: every such event). ald_enabled: E / D (AlertEnum).
CREATE SEQUENCE seq_ald_alert_id START WITH 100;
CREATE TABLE tevt_ald_alert_description (
  ald_id          NUMBER(10) PRIMARY KEY,
  ald_company_id  NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  ald_user_id     NUMBER(10) NOT NULL,
  ald_enabled     CHAR(1) DEFAULT 'E' NOT NULL,
  ald_description VARCHAR2(1024) NOT NULL,
  ald_event_name  VARCHAR2(128) NOT NULL,
  ald_condition   VARCHAR2(1024)
);

-- Who an alert notifies: user ids, distribution ids and distribution group ids, each list
-- separated by '|'.
CREATE TABLE tevt_ads_alert_subscription (
  ads_ald_id      NUMBER(10) PRIMARY KEY REFERENCES tevt_ald_alert_description(ald_id) ON DELETE CASCADE,
  ads_company_id  NUMBER(10) NOT NULL,
  ads_user_ids    VARCHAR2(4000),
  ads_dists       VARCHAR2(4000),
  ads_dist_grps   VARCHAR2(4000)
);

-- Actionables: what a user is told (an alert that fired, a queue message waiting for an action).
-- act_level: AlertLevelEnum db; act_desc_sub_id: the alert (ald_id) for an alert, the message
-- (msg_id) for a queue message; act_queue_id: the message's queue, -1 for alerts.
CREATE SEQUENCE seq_act_actionable_id START WITH 100;
CREATE TABLE tevt_act_actionables (
  act_id          NUMBER(10) PRIMARY KEY,
  act_company_id  NUMBER(10) NOT NULL,
  act_user_id     NUMBER(10) NOT NULL,
  act_queue_id    NUMBER(10) DEFAULT -1 NOT NULL,
  act_desc_sub_id NUMBER(10) NOT NULL,
  act_level       VARCHAR2(16) NOT NULL,
  act_event_group VARCHAR2(128),
  act_event_name  VARCHAR2(128),
  act_text        VARCHAR2(4000),
  act_timestamp   TIMESTAMP NOT NULL
);
CREATE INDEX ix_act_company_queue ON tevt_act_actionables(act_company_id, act_queue_id);

-- Message types of a queue (msd_name: the event group their actionables are listed under), their
-- attributes (MessageTypeAttrs names) and the messages received on a queue.
CREATE SEQUENCE seq_msd_type_id START WITH 100;
CREATE TABLE tque_msd_message_definition (
  msd_type_id    NUMBER(10) PRIMARY KEY,
  msd_company_id NUMBER(10) NOT NULL,
  msd_queue_id   NUMBER(10) NOT NULL,
  msd_name       VARCHAR2(256) NOT NULL
);
CREATE TABLE tque_mtd_queue_msg_type_detail (
  mtd_company_id NUMBER(10) NOT NULL,
  mtd_type_id    NUMBER(10) NOT NULL,
  mtd_attr_name  VARCHAR2(128) NOT NULL,
  mtd_value      VARCHAR2(4000),
  PRIMARY KEY (mtd_company_id, mtd_type_id, mtd_attr_name)
);
CREATE SEQUENCE seq_msg_message_id START WITH 100;
CREATE TABLE tque_msg_message (
  msg_id         NUMBER(10) PRIMARY KEY,
  msg_company_id NUMBER(10) NOT NULL,
  msg_queue_id   NUMBER(10) NOT NULL,
  msg_type_id    NUMBER(10) DEFAULT -1 NOT NULL,
  msg_content    CLOB,
  msg_timestamp  TIMESTAMP NOT NULL
);
