/*
 * Inflates the container_detail layout and captures two images, two text views and the root
 * LinearLayout in public final fields. inflate creates the view detached from parent and adds it
 * when asked. It then checks first_image, second_image, title_text and subtitle_text in that order
 * inside a labeled block. The first null lookup breaks out, and the stored ID becomes the text of
 * a NullPointerException; a complete set goes to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.LayoutBinding;
import util.ViewFinder;

public final class ContainerDetailBinding implements LayoutBinding {
    public final LinearLayout root;

    public final ImageView firstImage;

    public final ImageView secondImage;

    /**
     * Holds the same object as root: inflate passes rootView, cast to LinearLayout, for both, so
     * changes made through either field affect one view.
     */
    public final LinearLayout container;

    public final TextView titleText;

    public final TextView subtitleText;

    public ContainerDetailBinding(LinearLayout root, ImageView firstImage, ImageView secondImage, LinearLayout container, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    public static ContainerDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ContainerDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.container_detail, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.first_image;
            ImageView firstImage = ViewFinder.findViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }
            id = R.id.second_image;
            ImageView secondImage = ViewFinder.findViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }
            // No ID lookup happens here, because container is rootView itself. If the layout root
            // is not a LinearLayout, this cast throws ClassCastException before the text lookups
            // run.
            LinearLayout container = (LinearLayout) rootView;
            id = R.id.title_text;
            TextView titleText = ViewFinder.findViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewFinder.findViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            return new ContainerDetailBinding((LinearLayout) rootView, firstImage, secondImage, container, titleText, subtitleText);
        }
        // The resource name is that of the last ID assigned. For example, it is R.id.title_text
        // when both images exist but the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
