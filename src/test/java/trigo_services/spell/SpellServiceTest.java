/*
 * Checks spell checking in two ways. One is over HTTP through spell_service.jsp, which answers one
 * tab-separated line per wrong word: offset, word, then suggestions. The other calls
 * SpellService.check directly with a chosen TrigoLexicon.
 */
package trigo_services.spell;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import austin.TestServer;
import austin.TestServer.Client;
import org.junit.jupiter.api.Test;

/** Spell checking: the dialog's dictionaries and the check of a text with a wrong word. */
class SpellServiceTest {

  @Test
  void aWrongWordIsFlaggedWithSuggestions() {
    Client c = TestServer.login("Admin", "admin");
    String dialog = c.get("/spell/spell_checker.jsp").body;
    assertTrue(dialog.contains("<option name=\"en_US\" value=\"en_US\">en_US</option>"), dialog);
    assertEquals(200, c.get("/spell/js/spell_checker_ui.js").status);

    TestServer.Response r = c.post("/spell/spell_service.jsp", "lexicon", "en_US", "text", "The quick brwn fox jumps");
    assertEquals(200, r.status);
    String[] line = r.body.split("\n");
    assertEquals(1, line.length, r.body);
    String[] f = line[0].split("\t");
    // 10 is the offset of "brwn", since "The quick " is 10 characters long.
    assertEquals("10", f[0]);
    assertEquals("brwn", f[1]);
    assertEquals("brown", f[2], "likeliest suggestion first");

    // An unknown lexicon is answered with status 400.
    assertEquals(400, c.post("/spell/spell_service.jsp", "lexicon", "xx_XX", "text", "brwn").status);
    // TestServer.client() sends the request without logging in, and the answer must carry no
    // suggestion.
    assertFalse(TestServer.client().post("/spell/spell_service.jsp", "lexicon", "en_US", "text", "brwn").body.contains("brown"),
        "only for a logged-in user");
  }

  @Test
  void wordsAreCheckedAgainstTheChosenDictionary() {
    TrigoLexicon us = SpellService.getLexicon("en_US");
    TrigoLexicon gb = SpellService.getLexicon("en_GB");
    String text = "Don't colour the 1990s A4 Catalog's label, Ärger";
    List<SpellService.Misspelling> l = SpellService.check(us, text);
    // "1990s" and "A4" are skipped for their digits. "Don't", "Catalog's" and "Catalog's"
    // capitalized pass as words, which leaves colour and Ärger.
    assertEquals(2, l.size(), "digits are not checked; apostrophes, possessives and capitals are words");
    assertEquals("colour", l.get(0).word);
    assertEquals(text.indexOf("colour"), l.get(0).start);
    assertTrue(l.get(0).suggestions.contains("color"));
    assertEquals("Ärger", l.get(1).word);
    assertFalse(SpellService.check(gb, "colour").size() > 0, "British spelling");
    // "teh" gets exactly MAX_SUGGESTIONS suggestions.
    assertEquals(TrigoLexicon.MAX_SUGGESTIONS, SpellService.check(us, "teh").get(0).suggestions.size(), "suggestions are capped");
  }
}
