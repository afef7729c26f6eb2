package trigo_services.spell;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Spell checking: the lexicons that can be had (US English first), and the words of a text that
 * a lexicon does not hold, with suggestions. A word is a run of letters, with inner apostrophes
 * ("don't", "catalog's": a lexicon word with 's is right); a run holding digits ("1990s", "A4") is
 * not checked.
 */
public class SpellService {
  private static final String DICT_DIR = "/org/languagetool/resource/en/hunspell/";
  private static final String[] LOCALES = {"en_US", "en_GB", "en_CA", "en_AU", "en_NZ", "en_ZA"};
  /**
   * Digits are part of a word, so "1990s" is one word and skipped as a whole instead of leaving
   * "s" to check. Only an inner apostrophe (ASCII or U+2019) is kept: in "dogs'" the word is
   * "dogs".
   */
  private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+(?:['\u2019][\\p{L}\\p{N}]+)*");
  private static final Pattern DIGIT = Pattern.compile("\\p{N}");

  private static List<TrigoLexicon> lexicons;

  protected SpellService() {
  }

  /** The lexicons (TrigoLexicon) whose dictionary is on the class path. */
  public static synchronized List getLexiconList() {
    // The list is built once and held. Every call returns the same list.
    if (lexicons == null) {
      List<TrigoLexicon> l = new ArrayList<>();
      for (String locale : LOCALES) {
        URL dict = SpellService.class.getResource(DICT_DIR + locale + ".dict");
        if (dict != null) {
          l.add(new TrigoLexicon(locale, dict));
        }
      }
      lexicons = l;
    }
    return lexicons;
  }

  /** The lexicon of that name; null if there is none. */
  public static TrigoLexicon getLexicon(String name) {
    for (Object o : getLexiconList()) {
      if (((TrigoLexicon) o).getName().equals(name)) {
        return (TrigoLexicon) o;
      }
    }
    return null;
  }

  /** The words of text that the lexicon does not hold, in text order, each with its suggestions. */
  public static List<Misspelling> check(TrigoLexicon lexicon, String text) {
    List<Misspelling> l = new ArrayList<>();
    Matcher m = WORD.matcher(text);
    while (m.find()) {
      String word = m.group();
      // The digit test comes first, so words with digits never reach the lexicon.
      if (!DIGIT.matcher(word).find() && !lexicon.isWord(word) && !isPossessive(lexicon, word)) {
        // start is the char offset of the word in text.
        l.add(new Misspelling(word, m.start(), lexicon.suggest(word)));
      }
    }
    return l;
  }

  /** Whether word is a lexicon word with 's ("catalog's"), which the lexicons do not list. */
  private static boolean isPossessive(TrigoLexicon lexicon, String word) {
    // length > 2 keeps the stem non-empty. For example, "catalog's" is checked as "catalog".
    return word.length() > 2 && (word.endsWith("'s") || word.endsWith("\u2019s")) && lexicon.isWord(word.substring(0, word.length() - 2));
  }

  /** A word not in the lexicon: the word, where it starts in the text, and what it may be. */
  public static final class Misspelling {
    public final String word;
    public final int start;
    public final List<String> suggestions;

    Misspelling(String word, int start, List<String> suggestions) {
      this.word = word;
      this.start = start;
      this.suggestions = suggestions;
    }
  }
}
