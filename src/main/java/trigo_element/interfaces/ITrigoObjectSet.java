package trigo_element.interfaces;

/** A set of model objects. */
public interface ITrigoObjectSet {
   java.util.Iterator getIterator();
}
