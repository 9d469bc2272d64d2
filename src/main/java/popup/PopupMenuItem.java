/*
 * Immutable apart from its enabled flag: the factory methods fix the title, label, submenu and
 * selected flags, and PopupMenu reads them to build one menu row.
 */
package popup;

/**
 * One entry of a gallery popup menu. Its id is its title's string resource, or a small number
 * (a column count, a cover choice) for entries whose label is another string or the number.
 */
public class PopupMenuItem {

    /**
     * Doubles as the entry's id for click handlers; of, ofMore and ofSelected also use it as the
     * label.
     */
    private final int titleRes;
    /**
     * Zero tells PopupMenu to print titleRes as a number instead of looking up a string.
     */
    private final int labelRes;
    private final boolean more;
    private final boolean selected;
    /**
     * The only mutable state; entries start enabled, and PopupMenu greys out those set to false.
     */
    private boolean enabled = true;

    private PopupMenuItem(int titleRes, int labelRes, boolean more, boolean selected) {
        this.titleRes = titleRes;
        this.labelRes = labelRes;
        this.more = more;
        this.selected = selected;
    }

    public static PopupMenuItem of(int titleRes) {
        return new PopupMenuItem(titleRes, titleRes, false, false);
    }

    /**
     * An entry that opens a submenu.
     */
    public static PopupMenuItem ofMore(int titleRes) {
        return new PopupMenuItem(titleRes, titleRes, true, false);
    }

    /**
     * An entry shown as the current choice.
     */
    public static PopupMenuItem ofSelected(int titleRes) {
        return new PopupMenuItem(titleRes, titleRes, false, true);
    }

    /**
     * An entry whose id is a number and whose label is the given string, or the number when 0.
     */
    static PopupMenuItem ofNumber(int id, int labelRes, boolean selected) {
        // Package-private, so only popup classes such as PopupItemFactory make numbered entries.
        return new PopupMenuItem(id, labelRes, false, selected);
    }

    public int getTitleRes() {
        return titleRes;
    }

    int getLabelRes() {
        return labelRes;
    }

    boolean isMore() {
        return more;
    }

    boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
