package androidx.databinding;

/**
 * The component handed to every binding. All binding adapters here are static, so it declares
 * nothing.
 */
public interface DataBindingComponent {
}
