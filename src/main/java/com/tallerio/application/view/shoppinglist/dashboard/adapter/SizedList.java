/*
 * Exposes a current row count that holders can read when a click happens.
 */
package com.tallerio.application.view.shoppinglist.dashboard.adapter;

interface SizedList {

    int size();

}
