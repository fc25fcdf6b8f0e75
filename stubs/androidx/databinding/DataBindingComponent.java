// Stand-in for the data binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime,
// which no registry serves). The build generates it with a getter per binding-adapter class; the
// app's bindings use only static adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
