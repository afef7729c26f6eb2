-- Scheduler: jobs, their schedules, and the history of their runs.

CREATE TABLE tsch_scj_job (
  scj_job_id       NUMBER(10)     NOT NULL PRIMARY KEY,
  scj_company_id   NUMBER(10)     NOT NULL,
  scj_user_id      NUMBER(10)     NOT NULL,
  scj_description  VARCHAR2(2000),
  scj_executable   VARCHAR2(40)   NOT NULL,
  scj_recurring    CHAR(1)        DEFAULT 'N' NOT NULL,
  scj_run_on_svc   VARCHAR2(100),
  scj_attributes   CLOB
);
CREATE SEQUENCE tsch_scj_job_seq START WITH 1000;

-- sch_type: I immediate, O once, D daily, W weekly, M monthly; sch_enabled: E / D.
-- sch_start_time: first run (and the time of day of the recurring ones); sch_days: weekly days (1=Sunday..7).
CREATE TABLE tsch_sch_schedule (
  sch_schedule_id       NUMBER(10)   NOT NULL PRIMARY KEY,
  sch_job_id            NUMBER(10)   NOT NULL,
  sch_company_id        NUMBER(10)   NOT NULL,
  sch_user_id           NUMBER(10)   NOT NULL,
  sch_description       VARCHAR2(2000),
  sch_type              CHAR(1)      NOT NULL,
  sch_enabled           CHAR(1)      DEFAULT 'E' NOT NULL,
  sch_start_time        TIMESTAMP,
  sch_days              VARCHAR2(20),
  sch_next_running_time TIMESTAMP
);
CREATE INDEX tsch_sch_job_idx ON tsch_sch_schedule (sch_job_id);
CREATE SEQUENCE tsch_sch_schedule_seq START WITH 1000;

-- One row per run. scc_status: R running, C completed, F failed, S stopped, A aborted (service went down).
-- scc_log: one line per progress step, "<ms since start><TAB><message>".
CREATE TABLE tsch_scc_completedschedules (
  scc_run_id          NUMBER(10)   NOT NULL PRIMARY KEY,
  scc_schedule_id     NUMBER(10)   NOT NULL,
  scc_job_id          NUMBER(10)   NOT NULL,
  scc_company_id      NUMBER(10)   NOT NULL,
  scc_schedule_index  NUMBER(10)   NOT NULL,
  scc_status          CHAR(1)      NOT NULL,
  scc_svc_name        VARCHAR2(100),
  scc_start_time      TIMESTAMP    NOT NULL,
  scc_completion_time TIMESTAMP,
  scc_output          CLOB,
  scc_log             CLOB
);
CREATE INDEX tsch_scc_sch_idx ON tsch_scc_completedschedules (scc_schedule_id);
CREATE INDEX tsch_scc_job_idx ON tsch_scc_completedschedules (scc_job_id);
CREATE SEQUENCE tsch_scc_run_seq START WITH 1000;

-- A sample script job of company trigo (2), owned by Admin (2), that may be scheduled at will.
INSERT INTO tsch_scj_job (scj_job_id, scj_company_id, scj_user_id, scj_description, scj_executable, scj_recurring, scj_attributes)
  VALUES (1, 2, 2, 'Sample script: adds up 1 to 10', 'SCRIPT', 'R',
  'script=var total = 0; for (var i = 1; i <= 10; i = i + 1) { total = total + i; } out.writeln("Sum of 1 to 10: " + total); wrn.writeln("Sum computed");
');
