// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ICategory {
   java.util.ArrayList getFullPaths(String a0, boolean a1); /*SKEL*/
}
