/*
 * Empty interface typing the entries held by the drawer's adapter.
 */
package app.ui;

@Deprecated
public interface Tagged {
}
