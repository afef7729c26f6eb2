// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.austinBeans;

public class DiffTypeBean {
  protected DiffTypeBean() {} /*SKEL*/
}
