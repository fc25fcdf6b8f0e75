/*
 * Concrete value class for the event that shows the ShoppingListLeaflet that loadTallerio builds;
 * equality and hash are taken from the wrapped leaflet.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowShoppingListLeafletEvent;

final class ShowShoppingListLeaflet extends ShowShoppingListLeafletEvent {

  private final Leaflet leaflet;

  ShowShoppingListLeaflet(
      Leaflet leaflet) {
    // Throwing here stops wrap from creating an event without a leaflet.
    if (leaflet == null) {
      throw new NullPointerException("Null leaflet");
    }
    this.leaflet = leaflet;
  }

  @Override
  Leaflet getLeaflet() {
    return leaflet;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ShowShoppingListLeafletEvent with an equal leaflet is equal to this one, whatever its
    // concrete class.
    if (o instanceof ShowShoppingListLeafletEvent) {
      ShowShoppingListLeafletEvent that = (ShowShoppingListLeafletEvent) o;
      return (this.leaflet.equals(that.getLeaflet()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= leaflet.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ShowShoppingListLeaflet{"
         + "leaflet=" + leaflet
        + "}";
  }
}
