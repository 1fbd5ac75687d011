/*
 * Saves and restores a text input layout's error text and error-enabled flag, on top of the
 * superclass state. writeToParcel writes the two fields after the superclass data, and the parcel
 * constructor reads them back in the same order, so the two methods must change together.
 */
package app.textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class TextInputSavedState extends X.b_2 {

    public static final Parcelable.Creator<TextInputSavedState> CREATOR = new C.f_2(10);
    public CharSequence error;
    public boolean isErrorEnabled;

    public TextInputSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // The flag travels as an int: 1 means true, and any other value means false.
        this.isErrorEnabled = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.error + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        TextUtils.writeToParcel(this.error, parcel, flags);
        parcel.writeInt(this.isErrorEnabled ? 1 : 0);
    }

    /**
     * Used when saving state; error stays null and the flag stays false until they are assigned.
     */
    public TextInputSavedState(Parcelable superState) {
        super(superState);
    }
}
