-- Document store: documents by path per company with their content, attributes and
-- audit trail. Paths start with '/' ("/scripts/reports/hello"); folders are not stored.

CREATE SEQUENCE seq_dst_doc_id START WITH 100;
CREATE SEQUENCE seq_dad_audit_id START WITH 100;

CREATE TABLE tdoc_dst_docstore (
  dst_doc_id        NUMBER(10) PRIMARY KEY,
  dst_company_id    NUMBER(10) NOT NULL REFERENCES tsec_cmp_company(cmp_company_id),
  dst_doc_path      VARCHAR2(1024) NOT NULL,
  dst_obg_id        NUMBER(10) NOT NULL,
  dst_content       BLOB,
  dst_length        NUMBER(19) DEFAULT 0 NOT NULL,
  dst_created       TIMESTAMP NOT NULL,
  dst_last_modified TIMESTAMP NOT NULL,
  CONSTRAINT uq_dst_doc_path UNIQUE (dst_company_id, dst_doc_path)
);

-- Attributes of a document (DocAttrsEnum names, FEED_ID ...).
CREATE TABLE tdoc_dat_doc_attribute (
  dat_doc_id NUMBER(10) NOT NULL REFERENCES tdoc_dst_docstore(dst_doc_id) ON DELETE CASCADE,
  dat_name   VARCHAR2(128) NOT NULL,
  dat_value  VARCHAR2(4000),
  PRIMARY KEY (dat_doc_id, dat_name)
);

-- Audit trail (GenDocDadDocstoreAudit): dad_type is the DocAuditTypeEnum db value
-- (C create, R read, W write, D delete). Rows stay when the document is deleted.
CREATE TABLE tdoc_dad_docstore_audit (
  dad_audit_id   NUMBER(10) PRIMARY KEY,
  dad_company_id NUMBER(10) NOT NULL,
  dad_doc_path   VARCHAR2(1024) NOT NULL,
  dad_type       CHAR(1) NOT NULL,
  dad_date       TIMESTAMP NOT NULL,
  dad_user_id    NUMBER(10) NOT NULL
);
CREATE INDEX ix_dad_doc_path ON tdoc_dad_docstore_audit(dad_company_id, dad_doc_path);

-- First documents of company trigo (2): a report script and a note, so the store is not empty.
INSERT INTO tdoc_dst_docstore VALUES (1, 2, '/scripts/reports/hello', 2,
  STRINGTOUTF8('// Lists the documents under /archives' || CHAR(10) || 'list = getDocStoreSubtreeList("/archives");' || CHAR(10)
    || 'for (i = 0; i < list.size(); i++) {' || CHAR(10) || '  out.writeln(list[i]);' || CHAR(10) || '}' || CHAR(10)
    || 'out.writeln(list.size() + " document(s)");' || CHAR(10)),
  0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);
INSERT INTO tdoc_dst_docstore VALUES (2, 2, '/archives/readme.txt', 2,
  STRINGTOUTF8('The archives folder keeps copies of the files that came in and went out.' || CHAR(10)),
  0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP);
UPDATE tdoc_dst_docstore SET dst_length = OCTET_LENGTH(dst_content);
INSERT INTO tdoc_dat_doc_attribute VALUES (2, 'TYPE', 'TXT');
INSERT INTO tdoc_dat_doc_attribute VALUES (2, 'CONTENT_TYPE', 'text/plain');
INSERT INTO tdoc_dad_docstore_audit VALUES (1, 2, '/scripts/reports/hello', 'C', CURRENT_TIMESTAMP, 2);
INSERT INTO tdoc_dad_docstore_audit VALUES (2, 2, '/archives/readme.txt', 'C', CURRENT_TIMESTAMP, 2);
