/*
 * Inflates app_fragment_refresh_list and collects references to title and subtitle texts, two
 * buttons, three images, six containers, a RecyclerView, a SwipeRefreshLayout and more text views.
 * The three-argument inflate checks 24 child IDs in a fixed sequence through androidx ViewBindings
 * and throws on the first one absent. When all are present, 19 of the found views plus the root go
 * to the constructor. The other overload just supplies no parent and no attaching.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.cyroro.materialpods.R;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {
    /**
     * Bound to listTitleText. subtitleText comes from listSubtitleText.
     */
    @NonNull
    public final TextView titleText;
    /**
     * The layout's top view. inflate casts it, so the layout must start with a LinearLayout.
     */
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView subtitleText;
    /**
     * Found under R.id.button and typed Button. secondButton below comes from listSecondButton.
     */
    @NonNull
    public final Button button;
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    /**
     * Holds the view with ID imageThree. inflate also requires an imageFour view, which it looks
     * up just before this one.
     */
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView textOne;
    /**
     * containerOne through containerSix hold views with the same-named IDs. inflate also requires
     * extraContainer between the fifth and sixth.
     */
    @NonNull
    public final LinearLayout containerOne;
    @NonNull
    public final LinearLayout containerTwo;
    @NonNull
    public final LinearLayout containerThree;
    @NonNull
    public final LinearLayout containerFour;
    @NonNull
    public final LinearLayout containerFive;
    @NonNull
    public final LinearLayout containerSix;
    /**
     * These are the androidx RecyclerView and SwipeRefreshLayout classes, so the layout must
     * declare those classes or subclasses of them.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * textTwo, textThree and textFour hold listTextTwo, listTextThree and listTextFour.
     */
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;

    /**
     * Parameter order differs from field declaration order. root comes first here, though
     * titleText is declared first.
     */
    public RefreshListBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull Button button, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull Button secondButton, @NonNull TextView textOne,
            @NonNull LinearLayout containerOne, @NonNull LinearLayout containerTwo,
            @NonNull LinearLayout containerThree, @NonNull LinearLayout containerFour,
            @NonNull LinearLayout containerFive, @NonNull LinearLayout containerSix,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextView textFour) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.button = button;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.secondButton = secondButton;
        this.textOne = textOne;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.containerFour = containerFour;
        this.containerFive = containerFive;
        this.containerSix = containerSix;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root is neither attached nor given layout params from a
     * container.
     */
    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching happens separately, just below.
        View root = inflater.inflate(R.layout.app_fragment_refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Always set to the ID about to be checked, so a break carries the failing ID to the error
        // path.
        int id;
        missingId: {
            // ViewBindings.findChildViewById returns null when root is not a ViewGroup. A layout
            // whose top view is not a container therefore fails at this first ID.
            id = R.id.listTitleText;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.listSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(root, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(root, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.imageOne;
            ImageView imageOne = ViewBindings.findChildViewById(root, id);
            if (imageOne == null) {
                break missingId;
            }
            id = R.id.imageTwo;
            ImageView imageTwo = ViewBindings.findChildViewById(root, id);
            if (imageTwo == null) {
                break missingId;
            }
            // imageFour is looked up before imageThree, so if both are missing the error names
            // imageFour.
            id = R.id.imageFour;
            ImageView imageFour = ViewBindings.findChildViewById(root, id);
            if (imageFour == null) {
                break missingId;
            }
            id = R.id.imageThree;
            ImageView imageThree = ViewBindings.findChildViewById(root, id);
            if (imageThree == null) {
                break missingId;
            }
            id = R.id.listSecondButton;
            Button secondButton = ViewBindings.findChildViewById(root, id);
            if (secondButton == null) {
                break missingId;
            }
            id = R.id.textOne;
            TextView textOne = ViewBindings.findChildViewById(root, id);
            if (textOne == null) {
                break missingId;
            }
            id = R.id.containerOne;
            LinearLayout containerOne = ViewBindings.findChildViewById(root, id);
            if (containerOne == null) {
                break missingId;
            }
            id = R.id.containerTwo;
            LinearLayout containerTwo = ViewBindings.findChildViewById(root, id);
            if (containerTwo == null) {
                break missingId;
            }
            id = R.id.containerThree;
            LinearLayout containerThree = ViewBindings.findChildViewById(root, id);
            if (containerThree == null) {
                break missingId;
            }
            id = R.id.containerFour;
            LinearLayout containerFour = ViewBindings.findChildViewById(root, id);
            if (containerFour == null) {
                break missingId;
            }
            id = R.id.containerFive;
            LinearLayout containerFive = ViewBindings.findChildViewById(root, id);
            if (containerFive == null) {
                break missingId;
            }
            // extraContainer must exist, and it is checked between containerFive and containerSix.
            id = R.id.extraContainer;
            LinearLayout extraContainer = ViewBindings.findChildViewById(root, id);
            if (extraContainer == null) {
                break missingId;
            }
            id = R.id.containerSix;
            LinearLayout containerSix = ViewBindings.findChildViewById(root, id);
            if (containerSix == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            // If the view under this ID has another class, the assignment throws
            // ClassCastException rather than breaking out.
            RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // captionText, wrapperLayout and noteText are checked for presence alongside the
            // stored text views. Any one of them missing aborts inflation.
            id = R.id.captionText;
            TextView captionText = ViewBindings.findChildViewById(root, id);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.wrapperLayout;
            LinearLayout wrapperLayout = ViewBindings.findChildViewById(root, id);
            if (wrapperLayout == null) {
                break missingId;
            }
            id = R.id.listTextTwo;
            TextView textTwo = ViewBindings.findChildViewById(root, id);
            if (textTwo == null) {
                break missingId;
            }
            id = R.id.noteText;
            TextView noteText = ViewBindings.findChildViewById(root, id);
            if (noteText == null) {
                break missingId;
            }
            id = R.id.listTextThree;
            TextView textThree = ViewBindings.findChildViewById(root, id);
            if (textThree == null) {
                break missingId;
            }
            id = R.id.listTextFour;
            TextView textFour = ViewBindings.findChildViewById(root, id);
            if (textFour == null) {
                break missingId;
            }
            // Arguments follow the constructor's order, not the lookup order. imageThree is passed
            // here and imageFour is not.
            return new RefreshListBinding((LinearLayout) root, titleText, subtitleText, button, imageOne,
                    imageTwo, imageThree, secondButton, textOne, containerOne, containerTwo, containerThree,
                    containerFour, containerFive, containerSix, recyclerView, refreshLayout, textTwo,
                    textThree, textFour);
        }
        // Example: a layout lacking only noteText passes the first 21 checks and breaks at the
        // 22nd with id equal to R.id.noteText. The exception message then ends with that
        // resource's full name.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
