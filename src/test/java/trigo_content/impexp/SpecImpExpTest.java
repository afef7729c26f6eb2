/*
 * Tests exporting spec 1001 as XML or XSD through impexp_spec, reading the written document back
 * from the docstore, and importing it under another name through import_spec. enter_spec_to_db
 * takes a spec as XML directly. Imported specs are compared by attrs, which gives each attribute's
 * path below the spec name, its type, required flag and maximum length, and a 1 for the primary
 * key node, in position order. Every spec the tests create has the ImpExp prefix, so the teardown
 * can delete them all.
 */
package trigo_content.impexp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import austin.TestServer;
import austin.enum_.gen.SpecTypeEnum;

/** Spec export as XML document and schema, and import back under a new name (impexp_spec, import_spec, enter_spec_to_db). */
class SpecImpExpTest {
  /**
   * The docstore path from which the export of spec 1001 is read back.
   */
  static final String DOC = "/public_html/tmp_files/specs_xml/1001_Product_Spec";

  @AfterAll
  static void removeSpecs() {
    TestServer.update("DELETE FROM tctg_spc_specification WHERE spc_name LIKE 'ImpExp %'");
  }

  /** The attributes of a spec by name: path under the spec, type, required, max length, primary key. */
  static String[][] attrs(String spec) {
    // The substring drops the spec name and the slash: Product Spec has 12 characters, so Product
    // Spec/SKU becomes SKU, starting at character 14.
    return TestServer.query("SELECT SUBSTRING(nod_path, LENGTH(spc_name) + 2), nod_type, nod_required, nod_max_length,"
        + " CASE WHEN nod_id = spc_pk_node_id THEN 1 ELSE 0 END FROM tctg_nod_node JOIN tctg_spc_specification ON spc_id = nod_spec_id"
        + " WHERE spc_name = ? ORDER BY nod_position", spec);
  }

  static String export(TestServer.Client c, String doit) {
    String r = c.post("/trigo_content/impexp_spec.jsp", "doit", doit, "spec_ids", "1001").body;
    // The page names XSD or XML according to the doit value, and both are read back from the same
    // path DOC.
    assertTrue(r.contains(("exportXSD".equals(doit) ? "XSD" : "XML") + " for Spec written to"), r);
    return c.post("/trigo_docstore/adm_view_document_content.jsp", "docstore_selected_path", DOC).body;
  }

  static String upload(TestServer.Client c, String fileName, String content, String fileType, String specName) {
    // spectype is PRIMARY for every upload made through this helper.
    return c.postFile("/trigo_content/import_spec.jsp", "file", fileName, content, "doit", "import", "filetype", fileType,
        "specname", specName, "spectype", "PRIMARY").body;
  }

  @Test
  void xmlExportImportsBackUnderNewNameOnly() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String xml = export(c, "exportXML");
    assertTrue(xml.contains("<spec ") && xml.contains("path=\"SKU\""), xml);

    // Without a new name, the file's own spec name is used and clashes with the existing spec.
    assertTrue(upload(c, "p.xml", xml, "xml", "").contains("A spec named &#39;Product Spec&#39; already exists"));
    assertTrue(upload(c, "p.xml", xml, "xml", "ImpExp Copy").contains("Spec was uploaded completely"));
    // The copy has the same attribute rows, one for one.
    assertArrayEquals(attrs("Product Spec"), attrs("ImpExp Copy"));
  }

  @Test
  void importWithNoTypeSpecifiedTakesTheFilesType() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    // The file's type is changed to LKP, and with spectype none the import keeps that type.
    String xml = export(c, "exportXML").replace("type=\"PRIMARY\"", "type=\"LKP\"");
    assertTrue(c.postFile("/trigo_content/import_spec.jsp", "file", "p.xml", xml, "doit", "import", "filetype", "xml", "specname", "ImpExp Untyped",
        "spectype", "none").body.contains("Spec was uploaded completely"));
    assertEquals("LKP", TestServer.query("SELECT spc_type FROM tctg_spc_specification WHERE spc_name = 'ImpExp Untyped'")[0][0]);
  }

  @Test
  void enumerationValuesAreExportedAndImported() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    // Two enumeration values for Name (1012); Saw is inserted first but Drill has the lower
    // position.
    TestServer.update("INSERT INTO tctg_noa_node_attribute (noa_node_id, noa_company_id, noa_name, noa_value, noa_position) VALUES (1012, 2, 'STRING_ENUMERATION', 'Saw', 2)");
    TestServer.update("INSERT INTO tctg_noa_node_attribute (noa_node_id, noa_company_id, noa_name, noa_value, noa_position) VALUES (1012, 2, 'STRING_ENUMERATION', 'Drill', 1)");
    try {
      String xml = export(c, "exportXML");
      assertTrue(xml.contains("<enumeration facet=\"STRING_ENUMERATION\">Drill</enumeration>"), xml);
      assertTrue(upload(c, "p.xml", xml, "xml", "ImpExp Values").contains("Spec was uploaded completely"));
      // Ordered by position, the imported values keep Drill before Saw.
      assertArrayEquals(new String[][] {{"STRING_ENUMERATION", "Drill"}, {"STRING_ENUMERATION", "Saw"}}, TestServer.query("SELECT noa_name, noa_value"
          + " FROM tctg_noa_node_attribute JOIN tctg_nod_node ON nod_id = noa_node_id JOIN tctg_spc_specification ON spc_id = nod_spec_id"
          + " WHERE spc_name = 'ImpExp Values' AND nod_name = 'Name' ORDER BY noa_position"));
    } finally {
      // Removes the values from the shared node 1012 even when an assertion fails.
      TestServer.update("DELETE FROM tctg_noa_node_attribute WHERE noa_node_id = 1012");
    }
  }

  @Test
  void schemaRoundTripKeepsTypesRulesAndKey() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String xsd = export(c, "exportXSD");
    assertTrue(xsd.contains("<xs:element name=\"Product_Spec\">"), xsd);

    // An XSD import needs a spec name.
    assertTrue(upload(c, "p.xsd", xsd, "xsd", "").contains("Please enter the Spec Name for the XSD."));
    // An XSD sent with file type xml is refused, while autodetect accepts it.
    assertTrue(upload(c, "p.xsd", xsd, "xml", "ImpExp Wrong").contains("please choose the file type XSD"));
    assertTrue(upload(c, "p.xsd", xsd, "autodetect", "ImpExp Schema").contains("Spec was uploaded completely"));
    assertArrayEquals(attrs("Product Spec"), attrs("ImpExp Schema"));
  }

  @Test
  void schemaWithByteOrderMarkTakesTheOccurrenceOfAReference() {
    // The string starts with a byte order mark, and Code is used through a ref with minOccurs 0.
    String xsd = "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"Part\"><xs:complexType><xs:sequence>"
        + "<xs:element name=\"SKU\" type=\"xs:string\"/><xs:element ref=\"Code\" minOccurs=\"0\"/></xs:sequence></xs:complexType></xs:element>"
        + "<xs:element name=\"Code\" type=\"xs:string\"/></xs:schema>";
    String r = upload(TestServer.login("Admin", "admin"), "p.xsd", xsd, "xsd", "ImpExp Ref");
    assertTrue(r.contains("Spec was uploaded completely"), r);
    // SKU is required and Code, referenced with minOccurs 0, is not; neither is the key.
    assertArrayEquals(new String[][] {{"SKU", "STRING", "1", "0", "0"}, {"Code", "STRING", "0", "0", "0"}}, attrs("ImpExp Ref"));
  }

  @Test
  void specEditorXmlEntersDatabase() {
    TestServer.Client c = TestServer.login("Admin", "admin");
    String xml = "<spec name=\"ImpExp Editor\" type=\"" + SpecTypeEnum.LKP_SPEC_ENUM.db + "\"><attribute path=\"Code\" type=\"STRING\" required=\"true\" primaryKey=\"true\"/>"
        + "<attribute path=\"Sizes/Width\" type=\"NUMBER\"/><attribute path=\"\" type=\"STRING\"/></spec>";
    c.post("/trigo_content/enter_spec_to_db.jsp", "xml", xml);
    // The empty path stops the spec as a whole, so no attribute is entered.
    assertEquals(0, attrs("ImpExp Editor").length, "an attribute with an empty name refuses the spec");

    c.post("/trigo_content/enter_spec_to_db.jsp", "xml", xml.replace("<attribute path=\"\" type=\"STRING\"/>", ""));
    // Sizes/Width brings a GROUPING attribute Sizes before it; Code is required and is the primary
    // key.
    assertArrayEquals(new String[][] {{"Code", "STRING", "1", "0", "1"}, {"Sizes", "GROUPING", "0", "0", "0"}, {"Sizes/Width", "NUMBER", "0", "0", "0"}},
        attrs("ImpExp Editor"));
  }

  @Test
  void userWithoutTheViewRightExportsNoSpec() {
    // A user without the view right is refused, and no document is written.
    String r = TestServer.login("jsmith", "jsmith").post("/trigo_content/impexp_spec.jsp", "doit", "exportXML", "spec_ids", "1001").body;
    assertTrue(r.contains("You do not have privilege to access this page.") && !r.contains("for Spec written to"), r);
  }

  @Test
  void userWithoutTheViewRightEntersNoSpec() {
    String r = TestServer.login("jsmith", "jsmith").post("/trigo_content/enter_spec_to_db.jsp", "xml", "<spec name=\"ImpExp Basic\" type=\"" + SpecTypeEnum.LKP_SPEC_ENUM.db
        + "\"><attribute path=\"Code\" type=\"STRING\" primaryKey=\"true\"/></spec>").body;
    assertTrue(r.contains("You do not have privilege to access this page."), r);
    // The refused request entered no attributes for the spec it named.
    assertEquals(0, attrs("ImpExp Basic").length);
  }
}
