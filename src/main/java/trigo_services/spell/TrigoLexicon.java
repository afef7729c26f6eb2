package trigo_services.spell;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;

import morfologik.speller.Speller;
import morfologik.stemming.Dictionary;

/**
 * A spelling dictionary (lexicon) of one language, named by its locale ("en_US"): the English
 * spelling dictionaries of the LanguageTool English dictionary package (morfologik format), read
 * from the class path when first used.
 */
public class TrigoLexicon {
  /** Suggestions offered at most for a word. */
  static final int MAX_SUGGESTIONS = 10;

  private final String name;
  private final URL dict;
  /**
   * Read on first use. It is only accessed inside the synchronized methods.
   */
  private Speller speller;

  TrigoLexicon(String name, URL dict) {
    this.name = name;
    this.dict = dict;
  }

  public String getName() {
    return name;
  }

  /** Whether the lexicon holds the word (a capitalised or upper-case form of a word counts too). */
  public synchronized boolean isWord(String word) {
    return !speller().isMisspelled(word);
  }

  /** Words of the lexicon close to word, likeliest first. */
  public synchronized List<String> suggest(String word) {
    List<String> l = speller().findReplacements(word);
    // The shortened list is a view of the speller's list, not a copy.
    return l.size() > MAX_SUGGESTIONS ? l.subList(0, MAX_SUGGESTIONS) : l;
  }

  private Speller speller() {
    if (speller == null) {
      try {
        speller = new Speller(Dictionary.read(dict));
      } catch (IOException e) {
        // On failure speller stays null, so the next call tries to read the dictionary again.
        throw new UncheckedIOException("Cannot read the lexicon " + name, e);
      }
    }
    return speller;
  }
}
