package androidx.databinding;

/**
 * The component interface that the data-binding classes take. The app declares no binding
 * adapters with instance methods, so it has no members.
 */
public interface DataBindingComponent {
}
