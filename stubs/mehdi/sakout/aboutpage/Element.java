/*
 * Stand-in for an item of the about-page library (mehdi.sakout.aboutpage): its served release needs
 * AndroidX, which no registry here serves. Written from the calls ui/AboutActivity makes; only those
 * members exist.
 */
package mehdi.sakout.aboutpage;

import android.view.View;

/**
 * One row of the about page: a title, an optional icon on its left, a gravity and a click
 * listener. AboutPage turns it into a view.
 */
public class Element {
    String title;
    Integer iconResId;
    Integer gravity;
    /**
     * When true (the default) the icon is tinted with the row's text colour.
     */
    Boolean autoIconColor = Boolean.TRUE;
    View.OnClickListener onClickListener;

    public Element() {
    }

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public Element setGravity(Integer gravity) {
        this.gravity = gravity;
        return this;
    }

    public Element setAutoApplyIconTint(Boolean autoIconColor) {
        this.autoIconColor = autoIconColor;
        return this;
    }

    public Element setIconDrawable(Integer iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public Element setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
