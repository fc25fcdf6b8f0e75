/*
 * Concrete value class for the undo snack bar event posted by removeItem; it wraps the reloaded
 * LeafletSelection, and equality and hash follow that selection.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowRemoveCancelSnackBarEvent;

final class ShowRemoveCancelSnackBar extends ShowRemoveCancelSnackBarEvent {

  private final LeafletSelection leafletSelection;

  ShowRemoveCancelSnackBar(
      LeafletSelection leafletSelection) {
    // Null is rejected so the other methods can dereference the field freely.
    if (leafletSelection == null) {
      throw new NullPointerException("Null leafletSelection");
    }
    this.leafletSelection = leafletSelection;
  }

  @Override
  LeafletSelection getLeafletSelection() {
    return leafletSelection;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ShowRemoveCancelSnackBarEvent holding an equal selection; the instanceof test
    // also returns false for null.
    if (o instanceof ShowRemoveCancelSnackBarEvent) {
      ShowRemoveCancelSnackBarEvent that = (ShowRemoveCancelSnackBarEvent) o;
      return (this.leafletSelection.equals(that.getLeafletSelection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other events: 1000003 XOR the wrapped value's hash.
    int h = 1;
    h *= 1000003;
    h ^= leafletSelection.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ShowRemoveCancelSnackBar{"
         + "leafletSelection=" + leafletSelection
        + "}";
  }
}
