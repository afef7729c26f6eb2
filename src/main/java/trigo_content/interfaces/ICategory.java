package trigo_content.interfaces;

/** A category of a category tree. */
public interface ICategory extends trigo_element.interfaces.INamed, trigo_element.interfaces.IUnique {
   /** The paths from the root to this category, names joined by the delimiter (the root's name first when withRoot). */
   java.util.ArrayList getFullPaths(String delimiter, boolean withRoot);
}
