// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.util;

public class AustinTokenizer {
  public AustinTokenizer(String a0, String a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public AustinTokenizer(String a0, char a1) { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public boolean hasMoreTokens() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  public String nextToken() { throw new UnsupportedOperationException("SKELETON"); } /*SKEL*/
  protected AustinTokenizer() {} /*SKEL*/
}
