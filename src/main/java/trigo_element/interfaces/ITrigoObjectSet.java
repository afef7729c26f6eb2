// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface ITrigoObjectSet {
   java.util.Iterator getIterator(); /*SKEL*/
}
