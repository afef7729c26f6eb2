// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.gendb;

public class GenSecCmaCapRoleObjectMap {
  protected GenSecCmaCapRoleObjectMap() {} /*SKEL*/
}
