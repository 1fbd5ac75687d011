/*
 * Resolves one child view or measurement of a HeadphonesFlatView, chosen by index, each time
 * invoke runs. Indices 0–8 and 15–24 look up battery, layout, text and Lottie views by id. Indices
 * 9 and 10 compute widths, and 2 and 11–14 delegate to static HeadphonesFlatView helpers.
 * Implementing Function0 lets each lookup be passed around as a zero-argument supplier.
 */
package app.ui.headphones;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroro.materialpods.R;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

import kotlin.jvm.functions.Function0;

public final class ViewFinder implements Function0 {
	public final HeadphonesFlatView view;
	public final int index;

	public ViewFinder(HeadphonesFlatView view, int index) {
		this.index = index;
		this.view = view;
	}

	@Override
	public final Object invoke() {
		HeadphonesFlatView view = this.view;
		// Nothing is cached, so findViewById runs again on every invoke. Each cast fails with
		// ClassCastException if the id names a view of another type.
		switch (index) {
			case 0:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_battery_left));
			case 1:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_battery_right));
			case 2:

				return HeadphonesFlatView.segmentOne(view);
			case 3:
				return ((LinearLayout) view.findViewById(R.id.layout_battery_case));

			case 4:
				return (LinearLayout) view.findViewById(R.id.layout_battery_left);
			case 5:
				return ((LinearLayout) view.findViewById(R.id.layout_battery_right));

			case 6:
				return ((TextView) view.findViewById(R.id.txt_percentage_case));

			case 7:
				return ((TextView) view.findViewById(R.id.txt_percentage_left));

			case 8:
				return ((TextView) view.findViewById(R.id.txt_percentage_right));

			case 9:
				// Boxed as a Float; a 600-pixel-wide view gives 300.0.
				return view.getWidth() / 2.0f;

			case 10:
				// Centre of the first of three equal columns: width 600 gives 600 / 3 / 2 = 100.0.
				return (view.getWidth() / 3.0f) / 2.0f;

			case 11:
				return HeadphonesFlatView.segmentFive(view);

			case 12:
				return HeadphonesFlatView.positionSecondOf(view);

			case 13:

				return HeadphonesFlatView.segmentTwo(view);

			case 14:
				return HeadphonesFlatView.segmentFour(view);

			case 15:
				return ((FrameLayout) view.findViewById(R.id.layout_case));

			case 16:
				return ((LinearLayout) view.findViewById(R.id.layout_case_full));

			case 17:
				return ((LinearLayout) view.findViewById(R.id.layout_left_full));

			case 18:
				return ((LinearLayout) view.findViewById(R.id.layout_right_full));

			case 19:
				return ((LottieAnimationView) view.findViewById(R.id.lottie_loading));

			case 20:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_left));

			case 21:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_right));

			case 22:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_case));

			case 23:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_case_left));

			case 24:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_case_right));
			// Any index outside 0 to 24, negatives included, falls through to the case battery
			// animation rather than failing.
			default:
				return ((LottieAnimationView) view.findViewById(R.id.anim_lottie_battery_case));

		}
	}
}
