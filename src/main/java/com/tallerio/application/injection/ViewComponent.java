/*
 * Declares nothing itself; all its methods are inherited from NavigationSource.
 */
package com.tallerio.application.injection;

public interface ViewComponent extends app.model.NavigationSource {
}
