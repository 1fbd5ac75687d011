package app.ui.headphones;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroro.materialpods.R;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

public final class ViewFinder implements G5.a_2 {
	public final HeadphonesFlatView view;
	public final int index;

	public ViewFinder(HeadphonesFlatView view, int i) {
		this.index = i;
		this.view = view;
	}

	@Override
	public final Object c() {
		HeadphonesFlatView view = this.view;
		switch (index) {
			case 0:
				return ((LottieAnimationView) view.findViewById(R.id.left_pod_image));
			case 1:
				return ((LottieAnimationView) view.findViewById(R.id.right_pod_image));
			case 2:

				return HeadphonesFlatView.segmentOne(view);
			case 3:
				return ((LinearLayout) view.findViewById(R.id.status_text));

			case 4:
				return (LinearLayout) view.findViewById(R.id.case_text);
			case 5:
				return ((LinearLayout) view.findViewById(R.id.left_text));

			case 6:
				return ((TextView) view.findViewById(R.id.pod_status));

			case 7:
				return ((TextView) view.findViewById(R.id.case_status));

			case 8:
				return ((TextView) view.findViewById(R.id.left_status));

			case 9:
				return view.getWidth() / 2.0f;

			case 10:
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
				return ((FrameLayout) view.findViewById(R.id.layout_left_case));

			case 16:
				return ((LinearLayout) view.findViewById(R.id.layout_left));

			case 17:
				return ((LinearLayout) view.findViewById(R.id.layout_right));

			case 18:
				return ((LinearLayout) view.findViewById(R.id.layout_both));

			case 19:
				return ((LottieAnimationView) view.findViewById(R.id.headphones_connected_lottie));

			case 20:
				return ((LottieAnimationView) view.findViewById(R.id.case_three));

			case 21:
				return ((LottieAnimationView) view.findViewById(R.id.case_four));

			case 22:
				return ((LottieAnimationView) view.findViewById(R.id.case_one));

			case 23:
				return ((LottieAnimationView) view.findViewById(R.id.case_two));

			case 24:
				return ((LottieAnimationView) view.findViewById(R.id.airpods_combine_circles_small));
			default:
				return ((LottieAnimationView) view.findViewById(R.id.airpods_combine_circles));

		}
	}
}
