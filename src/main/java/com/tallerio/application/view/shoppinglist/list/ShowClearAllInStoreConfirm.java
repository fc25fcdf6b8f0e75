/*
 * Concrete value class for the clear-all-in-store confirmation; it holds a required store name,
 * and its equality, hash and string form all derive from that name.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowClearAllInStoreConfirmEvent;

final class ShowClearAllInStoreConfirm extends ShowClearAllInStoreConfirmEvent {

  private final String name;

  ShowClearAllInStoreConfirm(
      String name) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against the abstract type, so any ShowClearAllInStoreConfirmEvent with an equal
    // name is equal.
    if (o instanceof ShowClearAllInStoreConfirmEvent) {
      ShowClearAllInStoreConfirmEvent that = (ShowClearAllInStoreConfirmEvent) o;
      return (this.name.equals(that.getName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: a name whose hashCode is 97 gives 1000003 ^ 97 = 999970.
    int h = 1;
    h *= 1000003;
    h ^= name.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ShowClearAllInStoreConfirmDialog{"
         + "name=" + name
        + "}";
  }
}
