/*
 * Handles Lottie failure callbacks according to type. Types 0, 1 and 2 ignore the throwable. Any
 * other type logs the listed network exceptions as warnings and rethrows every other throwable,
 * wrapped in IllegalStateException.
 */
package app.ui.headphones;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.utils.Logger;

public final class ResultHandler implements LottieListener<Throwable> {
	public final int type;

	public ResultHandler(int type) {
		this.type = type;
	}

	@Override
	public final void onResult(Throwable result) {
		Throwable throwable = result;
		switch (type) {
			case 0:
				break;

			case 1:
				break;

			case 2:
				break;

			default:
				// Network failures are only logged; any other failure is fatal.
				if (!(throwable instanceof SocketException) && !(throwable instanceof ClosedChannelException)
						&& !(throwable instanceof InterruptedIOException) && !(throwable instanceof ProtocolException)
						&& !(throwable instanceof SSLException) && !(throwable instanceof UnknownHostException)
						&& !(throwable instanceof UnknownServiceException)) {
					// A null throwable matches none of the instanceof tests, so it also ends here,
					// with a null cause. A NullPointerException under type 3 becomes an
					// IllegalStateException, while an UnknownHostException is only logged.
					throw new IllegalStateException("Unable to parse composition", throwable);
				}
				Logger.warning("Unable to load composition.", throwable);
				break;
		}
	}
}
