package trigo_content.interfaces;

/**
 * A map of a source's attributes (a spec's or a catalog's) onto a destination's: per destination
 * attribute the source attribute it takes and/or a script computing it.
 */
public interface ISpecMap {
  /** Sets the rule of a destination attribute (a source attribute id of -1 and no script: none). */
  void addMapping(int srcObjId, int srcAttribId, int dstObjId, int dstAttribId, String script);

  /** The rows (source, expression, destination, type) of the destination attributes into t. */
  void displayAddModTable(austin.jspTools.TableBean t, String formName, boolean viewOnly, java.util.ArrayList newDstAttribs, boolean fileOk);

  /** The script the rows' links call. */
  String displayJS();

  /**
   * For a catalog destination, the object is also an ICatalog. Test with instanceof before
   * casting.
   */
  DstObject getDstObject();

  /** The SpecMapType. */
  Object getMapType();

  /** The destination's attributes (CategorySpecAttrib). */
  java.util.ArrayList getOrderedDstObjectNodes(boolean withGrouping);

  /** The source's attributes (CategorySpecAttrib). */
  java.util.ArrayList getOrderedSrcObjectNodes(boolean withGrouping);

  /**
   * For a catalog source, the object is also an ICatalog. Test with instanceof before casting.
   */
  SrcObject getSrcObject();

  /**
   * toDB(0) answers 0 when the name set here is already taken.
   */
  void setName(String name);

  /** 0 insert (returns the new id; 0 when the name is taken), 1 delete, 2 update (rows changed). */
  int toDB(int action) throws austin.error.AustinException;
}
