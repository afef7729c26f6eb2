-- Connectivity: data sources, feeds, generated files, distributions and their groups.

-- A data source: where a feed's file comes from. dso_protocol: DataSourceTypeEnum db value;
-- dso_details: the URL (http://, ftp://) of a pulled file, or the docstore path of a docstore file.
CREATE SEQUENCE seq_dso_data_source_id START WITH 100;
CREATE TABLE tctg_dso_data_source (
  dso_id         NUMBER(10) PRIMARY KEY,
  dso_company_id NUMBER(10) NOT NULL,
  dso_name       VARCHAR2(256) NOT NULL,
  dso_protocol   VARCHAR2(32) NOT NULL,
  dso_details    VARCHAR2(2000),
  CONSTRAINT uq_dso_name UNIQUE (dso_company_id, dso_name)
);

-- A feed (import): its file comes from the data source and is loaded into the catalog, the file's
-- columns (named by the attributes of the file spec) going to the catalog spec's attributes of the
-- same name. fee_job_id: its scheduler job (executable IMPORT); fee_request_id: an approval
-- request holding its loads (-1: none).
CREATE SEQUENCE seq_fee_feed_id START WITH 100;
CREATE TABLE tctg_fee_feed (
  fee_feed_id        NUMBER(10) PRIMARY KEY,
  fee_company_id     NUMBER(10) NOT NULL,
  fee_name           VARCHAR2(256) NOT NULL,
  fee_type           VARCHAR2(32) DEFAULT 'TEXT' NOT NULL,
  fee_data_source_id NUMBER(10) NOT NULL,
  fee_catalog_id     NUMBER(10) NOT NULL,
  fee_file_spec_id   NUMBER(10) NOT NULL,
  fee_job_id         NUMBER(10) DEFAULT -1 NOT NULL,
  fee_request_id     NUMBER(10) DEFAULT -1 NOT NULL
);

-- Approval requests (e.g. a feed load held until approved): type, status (RequestStatusEnum db
-- value) and the approving user.
CREATE SEQUENCE seq_req_id START WITH 100;
CREATE TABLE tapp_req_request (
  req_id          NUMBER(10) PRIMARY KEY,
  req_cmp_id      NUMBER(10) NOT NULL,
  req_type        VARCHAR2(64),
  req_status      VARCHAR2(64),
  req_approver_id NUMBER(10) DEFAULT -1 NOT NULL
);

-- Files the program generated or loaded (FileEnum types), listed by date.
CREATE SEQUENCE seq_fil_file_id START WITH 100;
CREATE TABLE tctg_fil_file (
  fil_id           NUMBER(10) PRIMARY KEY,
  fil_company_id   NUMBER(10) NOT NULL,
  fil_type         VARCHAR2(32) NOT NULL,
  fil_spec_id      NUMBER(10) DEFAULT -1 NOT NULL,
  fil_summary      VARCHAR2(2000),
  fil_date_created TIMESTAMP NOT NULL
);

-- Distributions: where generated files are sent. dis_type: LocModeEnum db value; the other
-- columns as the type uses them (FTP: user, password, host, path; e-mail: address; HTTP post:
-- URL in dis_hostname, content type in dis_userid; script: path).
CREATE SEQUENCE seq_dis_distribution_id START WITH 100;
CREATE TABLE tdis_dis_distribution (
  dis_id         NUMBER(10) PRIMARY KEY,
  dis_company_id NUMBER(10) NOT NULL,
  dis_name       VARCHAR2(256) NOT NULL,
  dis_type       VARCHAR2(32) NOT NULL,
  dis_userid     VARCHAR2(256),
  dis_password   VARCHAR2(256),
  dis_hostname   VARCHAR2(1024),
  dis_path       VARCHAR2(1024),
  dis_email      VARCHAR2(1024)
);

CREATE TABLE tdis_dgr_distribution_group (
  dgr_id         NUMBER(10) PRIMARY KEY,
  dgr_company_id NUMBER(10) NOT NULL,
  dgr_name       VARCHAR2(256) NOT NULL
);

CREATE TABLE tdis_dgm_group_member (
  dgm_group_id        NUMBER(10) NOT NULL REFERENCES tdis_dgr_distribution_group(dgr_id) ON DELETE CASCADE,
  dgm_distribution_id NUMBER(10) NOT NULL REFERENCES tdis_dis_distribution(dis_id) ON DELETE CASCADE,
  PRIMARY KEY (dgm_group_id, dgm_distribution_id)
);
