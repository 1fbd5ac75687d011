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
    public final int screenType;

    public PodsScreenFragment(int screenType, Object obj) {
        super(false);
        this.screenType = screenType;
        this.data = obj;
    }

    @Override
    public int getTheme() {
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
        int iOrdinal;
        switch (this.screenType) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                HeaderTextBinding headerTextBinding = (HeaderTextBinding) this.viewBinding;
                if (headerTextBinding != null) {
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
                    iOrdinal = ((ConnectionState) ((CompatResult) this.data).state).ordinal();
                    int textRes;
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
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
                for (Object obj : (ArrayList) this.data) {
                    int i = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Headphone headphone = (Headphone) obj;
                    if (headphone.getTime() != 0 && headphone.getDisonnectionTime() != 0) {
                        sb.append("\n");
                        sb.append(headphone.getName());
                        sb.append("\n");
                        String string = getString(2131886152);
                        long time = headphone.getTime();
                        Date date = new Date(time);
                        String str = new SimpleDateFormat("HH:mm  |  yyyy.MM.dd").format(date);
                        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
                        sb.append(string + " " + str);
                        sb.append("\n");
                        String string2 = getString(2131886154);
                        long disonnectionTime = headphone.getDisonnectionTime();
                        Date date2 = new Date(disonnectionTime);
                        String str2 = new SimpleDateFormat("HH:mm  |  yyyy.MM.dd").format(date2);
                        Intrinsics.checkNotNullExpressionValue(str2, "format(...)");
                        sb.append(string2 + " " + str2);
                        sb.append("\n");
                        long disonnectionTime2 = headphone.getDisonnectionTime() - headphone.getTime();
                        if (disonnectionTime2 > 0) {
                            String string3 = getString(2131886153);
                            Object[] objArr = new Object[3];
                            long j = 1000;
                            // Connection duration as hours:minutes:seconds
                            objArr[0] = Long.valueOf((disonnectionTime2 / j) / 3600);
                            objArr[1] = Long.valueOf(((disonnectionTime2 / j) % 3600) / 60);
                            objArr[2] = Long.valueOf((disonnectionTime2 / j) % 60);
                            sb.append(string3 + " " + String.format("%d:%02d:%02d", Arrays.copyOf(objArr, 3)));
                        }
                        sb.append("\n");
                    }
                    index = i;
                }
                NestedScrollTextBinding nestedScrollTextBinding = (NestedScrollTextBinding) this.viewBinding;
                if (nestedScrollTextBinding != null) {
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
