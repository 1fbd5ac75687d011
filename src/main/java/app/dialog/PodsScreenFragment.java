/*
 * Shows one of three dialog screens chosen by screenType, and the expected class of data depends
 * on that choice. Type 0 treats data as a MenuValueProvider, type 1 as a CompatResult whose state
 * is a ConnectionState, and any other type as an ArrayList of Headphone entries. getTheme,
 * createBinding, onViewCreated and onDismiss each switch on screenType, so the theme, the inflated
 * binding and the cast of viewBinding line up for a given type. Type 0's clicks go through
 * ScreenClickListener, which reads data back from this fragment. Data of the wrong class for its
 * screenType fails with a ClassCastException when the screen is built or clicked.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.binding.HeaderTextBinding;
import app.binding.NestedScrollTextBinding;
import app.binding.ThreeTextRowBinding;

import app.donation.ConnectionState;

import app.ui.ClickHandler;
import app.ui.DialogClickListener;

import app.ui.base.BaseDialogFragment;

import app.donation.CompatResult;

import kotlin.NoWhenBranchMatchedException;

import androidx.viewbinding.ViewBinding;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyroro.materialpods.model.Headphone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import kotlin.collections.CollectionsKt;

public final class PodsScreenFragment extends BaseDialogFragment {
    public final Object data;
    /**
     * Values 0 and 1 pick their own screens, and any other value picks the Headphone list screen.
     * Value 2 is also singled out by getTheme and onDismiss.
     */
    public final int screenType;

    public PodsScreenFragment(int screenType, Object data) {
        super(false);
        this.screenType = screenType;
        this.data = data;
    }

    @Override
    public int getTheme() {
        // Types 0 and 2 share one fixed theme resource; type 1 and every other value fall back to
        // the base dialog theme.
        switch (this.screenType) {
            case 0:
                return 2131951909;
            case 2:
                return 2131951909;
            default:
                return super.getTheme();
        }
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Each branch inflates a different binding class. onViewCreated casts viewBinding to that
        // same class, so the two switches must stay in step.
        switch (this.screenType) {
            case 0:
                Intrinsics.checkNotNullParameter(inflater, "inflater");
                HeaderTextBinding headerTextBindingInflate = HeaderTextBinding.inflate(inflater, container, false);
                Intrinsics.checkNotNullExpressionValue(headerTextBindingInflate, "inflate(...)");
                return headerTextBindingInflate;
            case 1:
                Intrinsics.checkNotNullParameter(inflater, "inflater");
                ThreeTextRowBinding threeTextRowBindingInflate = ThreeTextRowBinding.inflate(inflater, container, false);
                Intrinsics.checkNotNullExpressionValue(threeTextRowBindingInflate, "inflate(...)");
                return threeTextRowBindingInflate;
            default:
                Intrinsics.checkNotNullParameter(inflater, "inflater");
                NestedScrollTextBinding nestedScrollTextBindingInflate = NestedScrollTextBinding.inflate(inflater, container, false);
                Intrinsics.checkNotNullExpressionValue(nestedScrollTextBindingInflate, "inflate(...)");
                return nestedScrollTextBindingInflate;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int ordinal;
        switch (this.screenType) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                HeaderTextBinding headerTextBinding = (HeaderTextBinding) this.viewBinding;
                if (headerTextBinding != null) {
                    // The subtitle runs the MenuValueProvider in data and then dismisses
                    // (ScreenClickListener action 0). The title only dismisses (action 1).
                    headerTextBinding.subtitleText.setOnClickListener(new ScreenClickListener(this, 0));
                }
                HeaderTextBinding headerTextBinding2 = (HeaderTextBinding) this.viewBinding;
                if (headerTextBinding2 != null) {
                    headerTextBinding2.titleText.setOnClickListener(new ScreenClickListener(this, 1));
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                ThreeTextRowBinding threeTextRowBinding = (ThreeTextRowBinding) this.viewBinding;
                if (threeTextRowBinding != null) {
                    threeTextRowBinding.text3.setOnClickListener(new ClickHandler(view, 6, this));
                }
                ThreeTextRowBinding threeTextRowBinding2 = (ThreeTextRowBinding) this.viewBinding;
                if (threeTextRowBinding2 != null) {
                    threeTextRowBinding2.text1.setOnClickListener(new DialogClickListener(2, this));
                }
                ThreeTextRowBinding threeTextRowBinding3 = (ThreeTextRowBinding) this.viewBinding;
                if (threeTextRowBinding3 != null) {
                    TextView textView = threeTextRowBinding3.text2;
                    // Maps the three ConnectionState ordinals to three strings. Any other ordinal
                    // throws NoWhenBranchMatchedException, so a state added to the enum without a
                    // branch here breaks this screen.
                    ordinal = ((ConnectionState) ((CompatResult) this.data).state).ordinal();
                    int textRes;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw new NoWhenBranchMatchedException();
                            }
                            textRes = 2131886509;
                        } else {
                            textRes = 2131886510;
                        }
                    } else {
                        textRes = 2131886508;
                    }
                    textView.setText(getString(textRes));
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                StringBuilder sb = new StringBuilder();
                int index = 0;
                // Builds one text block for all entries. A Headphone is listed only when both its
                // connection time and its disconnection time are nonzero; entries missing either
                // are skipped entirely.
                for (Object item : (ArrayList) this.data) {
                    int nextIndex = index + 1;
                    // The counter only detects wrapping past Integer.MAX_VALUE entries, which is
                    // reported through throwIndexOverflow.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Headphone headphone = (Headphone) item;
                    if (headphone.getTime() != 0 && headphone.getDisonnectionTime() != 0) {
                        // Each listed entry starts on a new line with its name, followed by one
                        // line per time.
                        sb.append("\n");
                        sb.append(headphone.getName());
                        sb.append("\n");
                        String connectedLabel = getString(2131886152);
                        // Both times are treated as epoch milliseconds and formatted with the
                        // default locale and time zone.
                        String connectedAt = new SimpleDateFormat("HH:mm  |  yyyy.MM.dd").format(new Date(headphone.getTime()));
                        Intrinsics.checkNotNullExpressionValue(connectedAt, "format(...)");
                        sb.append(connectedLabel + " " + connectedAt);
                        sb.append("\n");
                        String disconnectedLabel = getString(2131886154);
                        String disconnectedAt = new SimpleDateFormat("HH:mm  |  yyyy.MM.dd").format(new Date(headphone.getDisonnectionTime()));
                        Intrinsics.checkNotNullExpressionValue(disconnectedAt, "format(...)");
                        sb.append(disconnectedLabel + " " + disconnectedAt);
                        sb.append("\n");
                        // The duration is the disconnection time minus the connection time, in
                        // milliseconds. A zero or negative span omits the duration line but keeps
                        // the trailing newline.
                        long duration = headphone.getDisonnectionTime() - headphone.getTime();
                        if (duration > 0) {
                            String durationLabel = getString(2131886153);
                            Object[] hoursMinutesSeconds = new Object[3];
                            // Connection duration as hours:minutes:seconds
                            hoursMinutesSeconds[0] = Long.valueOf((duration / 1000) / 3600);
                            // For example, 3,725,000 ms is 3725 s: hours 3725/3600 = 1, minutes
                            // (3725 % 3600)/60 = 2 and seconds 3725 % 60 = 5, giving "1:02:05".
                            // Hours are not wrapped at 24.
                            hoursMinutesSeconds[1] = Long.valueOf(((duration / 1000) % 3600) / 60);
                            hoursMinutesSeconds[2] = Long.valueOf((duration / 1000) % 60);
                            sb.append(durationLabel + " " + String.format("%d:%02d:%02d", Arrays.copyOf(hoursMinutesSeconds, 3)));
                        }
                        sb.append("\n");
                    }
                    index = nextIndex;
                }
                NestedScrollTextBinding nestedScrollTextBinding = (NestedScrollTextBinding) this.viewBinding;
                if (nestedScrollTextBinding != null) {
                    // With an empty list, or no entry having both times set, the body is set to
                    // empty text.
                    nestedScrollTextBinding.body.setText(sb);
                }
                NestedScrollTextBinding nestedScrollTextBinding2 = (NestedScrollTextBinding) this.viewBinding;
                if (nestedScrollTextBinding2 != null) {
                    nestedScrollTextBinding2.title.setOnClickListener(new DialogClickListener(5, this));
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both branches end in super.onDismiss; type 2 only adds a null check on dialog first.
        switch (this.screenType) {
            case 2:
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                super.onDismiss(dialog);
                break;
            default:
                super.onDismiss(dialog);
                break;
        }
    }
}
