package com.tallerio.application.view.shoppinglist.list;

import io.reactivex.functions.Function;

import java.util.List;

// Hands a list on unchanged so that its items can be flattened into the stream.
public final class ListIdentityFunction<T> implements Function<List<T>, List<T>> {
  /**
   * One raw instance serves every element type, since apply keeps no state.
   */
  public static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

  private ListIdentityFunction() {
  }

  /**
   * Returns the same list instance and makes no copy.
   */
  public final List<T> apply(List<T> it) {
    return it;
  }
}
