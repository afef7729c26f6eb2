package trigo_element.interfaces;

/** An object seen at one version (999999999: the current one). */
public interface IVersioned {
   int getVersionId();
   /**
    * Spec always answers true, with ContentDb.LATEST as its version.
    */
   boolean isLatest();
}
