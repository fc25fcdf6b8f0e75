/*
 * Concrete value class for the item removal confirmation, wrapping one required LeafletSelection;
 * equality, hash and string form all derive from that selection.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowItemRemoveConfirmEvent;

final class ShowItemRemoveConfirm extends ShowItemRemoveConfirmEvent {

  private final LeafletSelection leafletSelection;

  ShowItemRemoveConfirm(
      LeafletSelection leafletSelection) {
    // Rejecting null here lets equals, hashCode and toString use the field without further checks.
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
    // Any ShowItemRemoveConfirmEvent whose selection equals this one matches, whatever its
    // concrete class.
    if (o instanceof ShowItemRemoveConfirmEvent) {
      ShowItemRemoveConfirmEvent that = (ShowItemRemoveConfirmEvent) o;
      return (this.leafletSelection.equals(that.getLeafletSelection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is 1000003 XOR the selection's hash, so it follows whatever hash the selection
    // itself reports.
    int h = 1;
    h *= 1000003;
    h ^= leafletSelection.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ShowItemRemoveConfirmDialog{"
         + "leafletSelection=" + leafletSelection
        + "}";
  }
}
