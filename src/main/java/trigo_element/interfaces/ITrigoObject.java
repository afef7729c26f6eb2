// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_element.interfaces;

public interface ITrigoObject {
   austin.enum_.Enum getScriptContextType(); /*SKEL*/
}
