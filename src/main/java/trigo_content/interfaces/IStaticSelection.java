// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface IStaticSelection {
   Object getCategoryTree(); /*SKEL*/
}
