/*
 * Stand-in for an item of an about-page builder library that is not served here. Written from
 * the calls ui/AboutActivity makes; only those members exist.
 */
package a.a.a;

import android.view.View;

/**
 * One row of the about page: a title, an optional icon on its left, a gravity and a click
 * listener. a_2 turns it into a view.
 */
public class c {
    String title;
    Integer iconResId;
    Integer gravity;
    /**
     * When true (the default) the icon is tinted with the row's text colour.
     */
    Boolean autoIconColor = Boolean.TRUE;
    View.OnClickListener onClickListener;

    public c() {
    }

    public c a(String title) {
        this.title = title;
        return this;
    }

    public c a(Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public c a(Boolean autoIconColor) {
        this.autoIconColor = autoIconColor;
        return this;
    }

    public c b(Integer iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public c a(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
