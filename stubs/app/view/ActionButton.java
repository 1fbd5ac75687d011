package app.view;

import android.content.Context;
import android.view.View;

/** Stand-in for the popup's ad button (ad services are not rebuilt): nothing to release. */
public class ActionButton extends View {
    public ActionButton(Context context) {
        super(context);
    }

    public void release() {
    }
}
