/*
 * Common base type for every row kind the shopping list adapter shows.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

abstract class ListItem {

}
