-- Connectivity: message queues, web services, staging areas and approval requests.

-- A message queue: messages posted to /trigo_connectivity/invoke_queue.jsp are stored on it
-- (tque_msg_message) and handled by a queue processor script (mqu_sync_script_path, a docstore
-- path under scripts/queue_processors/; empty: none).
CREATE SEQUENCE seq_mqu_queue_id START WITH 100;
CREATE TABLE tque_mqu_queue (
  mqu_queue_id         NUMBER(10) PRIMARY KEY,
  mqu_company_id       NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  mqu_name             VARCHAR2(256) NOT NULL,
  mqu_desc             VARCHAR2(4000),
  mqu_protocol         VARCHAR2(16) NOT NULL,
  mqu_sync_script_path VARCHAR2(1024),
  CONSTRAINT uq_mqu_name UNIQUE (mqu_company_id, mqu_name)
);

-- A web service: its implementation script and WSDL document are kept in the docstore under
-- webservices/<wbs_id>/ (WebService.getImplScriptPath / getWsdlDocPath); flags 'Y' / 'N'.
CREATE SEQUENCE seq_wbs_id START WITH 100;
CREATE TABLE twbs_wbs_webservice (
  wbs_id             NUMBER(10) PRIMARY KEY,
  wbs_company_id     NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  wbs_name           VARCHAR2(256) NOT NULL,
  wbs_desc           VARCHAR2(4000),
  wbs_protocol       VARCHAR2(16) NOT NULL,
  wbs_style          VARCHAR2(16) NOT NULL,
  wbs_store_incoming CHAR(1) DEFAULT 'N' NOT NULL,
  wbs_store_outgoing CHAR(1) DEFAULT 'N' NOT NULL,
  wbs_deployed       CHAR(1) DEFAULT 'N' NOT NULL,
  CONSTRAINT uq_wbs_name UNIQUE (wbs_company_id, wbs_name)
);

-- A staging area: a docstore folder (staging/<sta_name>/) where files are put for later work.
CREATE TABLE tdoc_sta_staging_area (
  sta_company_id NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  sta_name       VARCHAR2(256) NOT NULL,
  PRIMARY KEY (sta_company_id, sta_name)
);
