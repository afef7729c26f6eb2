package trigo_content.interfaces;

/** A selection made by a rule (a search). */
public interface IDynamicSelection extends ISelection {
   /**
    * The search the selection's items come from.
    */
   String getRule();
}
