package trigo_console.interfaces;

import java.io.IOException;

/**
 * A console: a table of objects a page shows, with the forms around it. The table form (named
 * table_bean_form, with a doit field) holds the table's check boxes; the reload form (named
 * reload_table_form, with a doit field) posts the page again for an action on one row.
 */
public interface IConsole {
   /** Carries out the action the request asks for, then writes the table. */
   void display() throws Exception;
   /**
    * Every start call needs its matching end call, since each writes only one tag of the form.
    */
   void startTableForm() throws IOException;
   void startTableForm(boolean withDoit) throws IOException;
   void endTableForm() throws IOException;
   void startReloadForm() throws IOException;
   void endReloadForm() throws IOException;
   /** The number of rows the table shows (after display). */
   int getTotalRows();
}
