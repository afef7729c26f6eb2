// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.db;

public interface IQuery {
   Object execute(Object a0); /*SKEL*/
   austin.db.CountQuery getCountQuery(); /*SKEL*/
   austin.db.IQuery getOrderByQuery(String a0, boolean a1); /*SKEL*/
   austin.db.OrderByQuery getOrderByQuery(int[] a0, boolean a1); /*SKEL*/
   austin.db.RangeQuery getRangeQuery(int a0, int a1); /*SKEL*/
   austin.db.RowNumberQuery getRowNumberQuery(String[] a0, String a1); /*SKEL*/
}
