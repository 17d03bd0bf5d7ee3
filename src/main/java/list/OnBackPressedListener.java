package list;

/**
 * A fragment that handles the Back press of its activity first.
 */
public interface OnBackPressedListener {

    /**
     * Returns true when the press was handled, false to let the activity go back.
     */
    boolean doBack();
}
