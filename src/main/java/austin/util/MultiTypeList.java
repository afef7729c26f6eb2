package austin.util;

import java.util.ArrayList;
import java.util.List;

/** A growable list of ints (ids) as the pages build them. */
public class MultiTypeList {
  private final List<Integer> ints;

  public MultiTypeList(int capacity) {
    // ArrayList throws on a negative capacity, so anything below 1 becomes 1.
    ints = new ArrayList<>(Math.max(capacity, 1));
  }

  public void addInt(int i) {
    ints.add(i);
  }

  public int getInt(int index) {
    return ints.get(index);
  }

  public int size() {
    return ints.size();
  }

  /** The ints as int[]. */
  public int[] toArrayInt() {
    int[] a = new int[ints.size()];
    for (int i = 0; i < a.length; i++) {
      // Unboxed one by one; only addInt fills the list, so it holds no nulls.
      a[i] = ints.get(i);
    }
    return a;
  }
}
