// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_perf.common;

public class UrlPerf {
  public int count; /*SKEL*/
  public String max; /*SKEL*/
  public String min; /*SKEL*/
  public int total; /*SKEL*/
  protected UrlPerf() {} /*SKEL*/
}
