package trigo_content.impexp;

/** Moves one kind of object between the database and XML. */
public interface IBridge {
   /** Stores the object the bridge was given as XML (in the caller's transaction). */
   void toDB() throws austin.error.AustinException;

   /** The object the bridge was given from the database, as a document. */
   org.w3c.dom.Document toXML();
}
