package trigo_element.interfaces;

/** An object a script can be handed: it names the script variable that holds it. */
public interface ITrigoObject {
   austin.enum_.Enum getScriptContextType();
}
