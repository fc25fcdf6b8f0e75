/*
 * Concrete value class for the event that opens the name editor for an OTHERS item; it wraps one
 * required LeafletSelection, and equality and hash follow that selection.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowOthersEditNameEvent;

final class ShowOthersEditName extends ShowOthersEditNameEvent {

  private final LeafletSelection leafletSelection;

  ShowOthersEditName(
      LeafletSelection leafletSelection) {
    // A null selection throws here, so wrap fails before any Event is built.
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
    if (o instanceof ShowOthersEditNameEvent) {
      ShowOthersEditNameEvent that = (ShowOthersEditNameEvent) o;
      return (this.leafletSelection.equals(that.getLeafletSelection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For a selection whose hashCode is 97, this yields 1000003 ^ 97 = 999970.
    int h = 1;
    h *= 1000003;
    h ^= leafletSelection.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ShowOthersEditName{"
         + "leafletSelection=" + leafletSelection
        + "}";
  }
}
