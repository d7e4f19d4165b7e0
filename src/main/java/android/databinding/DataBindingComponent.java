package android.databinding;

/**
 * The component interface the Android build generates for data binding; no layout of the app uses
 * instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
