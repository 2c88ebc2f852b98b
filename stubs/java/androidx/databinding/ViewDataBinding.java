package androidx.databinding;

/**
 * Stand-in for the data binding runtime's ViewDataBinding, which no registry reachable here
 * serves (only databinding-common, without this class). The app names it only as the binding type
 * of {@code AppVmDbFragment}; no member of it is called.
 */
public abstract class ViewDataBinding {
}
