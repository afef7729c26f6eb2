// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_content.interfaces;

public interface ICategoryTreeMap {
   void delete(); /*SKEL*/
   austin.util.MultiTypeList getDstCategoryIdList(int a0); /*SKEL*/
   Object getDstId(); /*SKEL*/
   java.util.Set getSrcCategoryIdSet(); /*SKEL*/
   Object getSrcId(); /*SKEL*/
   void setMappings(trigo_element.interfaces.INamed a0, java.util.ArrayList a1); /*SKEL*/
}
