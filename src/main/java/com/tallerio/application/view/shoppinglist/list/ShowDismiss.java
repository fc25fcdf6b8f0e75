/*
 * Event value with no payload: equals accepts any ShowDismissEvent and hashCode is the constant 1,
 * so equal objects always hash alike, as the equals contract requires.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.view.shoppinglist.list.ShoppingListEvent.ShowDismissEvent;

/**
 * Value event that asks to confirm clearing the bought items. It carries no data, so all instances
 * are equal.
 */
final class ShowDismiss extends ShowDismissEvent {

  ShowDismiss() {
  }

  @Override
  public boolean equals(Object o) {
    return o == this || o instanceof ShowDismissEvent;
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public String toString() {
    return "ShowDismiss{}";
  }
}
