/*
 * A tree of positions in nested content: column is an index at one level, and children hold
 * positions inside that entry. TableCellRenderer uses a node's column as a block index and child 0
 * as the position inside that block. A node that is null, or that has column 0 and an empty child,
 * counts as blank. resolve and findChild descend one level only when the column matches.
 */
package com.qo.android.quickword.layout;

public final class LayoutNode {

  /**
   * Shared sentinel with column 0 and no children, returned by resolve. isBlankNode(EMPTY) is true
   * because a null children array counts as an empty child.
   */
  public static final LayoutNode EMPTY = new LayoutNode(0);

  public static final LayoutNode[] EMPTY_PAIR = new LayoutNode[] {null, null};

  public int column = 0;

  public int span = 0;

  public float spacing = 0.0f;

  public float margin = 0.0f;

  public int rowIndex = -1;

  public LayoutNode[] children = null;

  private LayoutNode() {
  }

  public LayoutNode(final int aColumn) {
    this();
    column = aColumn;

    children = null;
  }

  public LayoutNode(final int aColumn, final LayoutNode aNode) {
    this(aColumn);

    children = ((aNode != null) ? (new LayoutNode[] {aNode}) : null);
  }

  /**
   * Builds two levels: LayoutNode(3, 7) has column 3 and one child with column 7 and no children.
   */
  public LayoutNode(final int aColumn, final int aRowPoint) {
    this(aColumn, new LayoutNode(aRowPoint, null));
  }

  /**
   * True when children is null or empty, or when every non-null child has column 0 and is itself
   * blank; null children are skipped. A single child with column 2 makes it false.
   */
  public final boolean isBlank() {
    boolean result = false;
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        if (children[i] == null) {
          continue;
        }

        if (children[i].column != 0 || !children[i].isBlank()) {
          return result;
        }
      }

      result = true;
    } else {
      result = true;
    }

    return result;
  }

  /**
   * True when children is null, when any child is null, or when a column-0 child has an empty
   * child further down. A zero-length array gives false.
   */
  public final boolean hasEmptyChild() {
    boolean result = false;
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        if (children[i] == null) {
          result = true;
          break;
        } else if (children[i].column == 0) {
          if (children[i].hasEmptyChild()) {
            result = true;
            break;
          }
        }
      }
    } else {
      result = true;
    }

    return result;
  }

  /**
   * True for null and for a column-0 node with an empty child. EMPTY and new LayoutNode(0)
   * qualify; new LayoutNode(1) does not.
   */
  public static boolean isBlankNode(LayoutNode layoutNode) {
    return ((layoutNode == null) || ((layoutNode.column == 0) && layoutNode.hasEmptyChild()));
  }

  public static boolean isNull(LayoutNode layoutNode) {
    return layoutNode == null;
  }

  /**
   * True when the start is blank and there is no end; TableCellRenderer then uses a block's full
   * height instead of measuring a range.
   */
  public static boolean isBlankPair(LayoutNode before, LayoutNode after) {
    return isBlankNode(before) && isNull(after);
  }

  /**
   * True when aIndex lies before aStart's column, after aEnd's column, or at aEnd's column when
   * aEnd has an empty child. With an aEnd of column 4 and no children, index 4 counts as outside.
   */
  public static boolean isOutside(int aIndex, LayoutNode aStart, LayoutNode aEnd) {
    return (aStart != null && aIndex < aStart.column)
        || (aEnd != null && ((aIndex > aEnd.column) || ((aIndex == aEnd.column) && aEnd.hasEmptyChild())));
  }

  /**
   * Returns null when the column differs from aIndex. When the column matches but the child is
   * missing, it returns EMPTY, where findChild returns null.
   */
  public static LayoutNode resolve(final LayoutNode aSource, final int aIndex, final int aChildIndex) {
    return ((aSource == null || aSource.column != aIndex) ? null
        : ((aSource.childAt(aChildIndex) != null) ? aSource.childAt(aChildIndex) : EMPTY));
  }

  public static LayoutNode findChild(final LayoutNode aNode, final int aIndex, final int aChildIndex) {
    return ((aNode == null || aNode.column != aIndex) ? null : aNode.childAt(aChildIndex));
  }

  /**
   * Returns null when there are no children or aIndex is past the end.
   */
  public final LayoutNode childAt(final int aIndex) {
    return ((children != null && aIndex < children.length) ? children[aIndex] : null);
  }

  /**
   * Copies into an array one slot longer on every call, so n additions cost quadratic copying. A
   * null aNode is stored as a null child.
   */
  public final void addChild(final LayoutNode aNode) {
    if (children == null) {
      children = new LayoutNode[] {aNode};
      return;
    }

    LayoutNode[] newChildren = new LayoutNode[children.length + 1];
    System.arraycopy(children, 0, newChildren, 0, children.length);
    children = newChildren;
    children[children.length - 1] = aNode;
  }

  /** {@inheritDoc} : compare the column and the children */
  @Override
  public final boolean equals(Object aRhsObject) {
    boolean isEqual = false;

    if (aRhsObject instanceof LayoutNode) {
      LayoutNode rhs = (LayoutNode) aRhsObject;

      int hisColumn = (rhs != null) ? rhs.column : 0;

      // Children are compared index by index, up to this node's own count. A null child matches
      // only a null child, because equals(null) is false. When children is null, equal columns are
      // enough.
      if (column == hisColumn) {
        if (children != null) {
          isEqual = true;

          for (int i = 0; i < children.length; i++) {
            LayoutNode child = childAt(i);
            LayoutNode hisChild = ((rhs != null) ? rhs.childAt(i) : null);

            if (child != null) {
              if (!child.equals(hisChild)) {
                isEqual = false;
                break;
              }
            } else if (hisChild != null && !hisChild.equals(null)) {
              isEqual = false;
              break;
            }
          }
        } else {
          isEqual = true;
        }
      }
    }

    return isEqual;
  }
}
