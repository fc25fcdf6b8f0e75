package app.ui.base;

/**
 * Type of the screens built on BaseActivity; it declares no members.
 */
public interface BaseView {
}
