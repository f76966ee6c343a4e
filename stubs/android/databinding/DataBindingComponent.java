// Stand-in for the data-binding runtime's DataBindingComponent (the runtime is not served): the
// generated bindings pass it along; no component adapters are used.
package android.databinding;

public interface DataBindingComponent {
}
