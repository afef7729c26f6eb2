package trigo_element.interfaces;

/** An object an ICache keeps: shown by name and version. */
public interface ICacheable extends INamed, IVersioned {
}
