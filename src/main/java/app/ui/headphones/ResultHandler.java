package app.ui.headphones;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

import s2.w_2;

public final class ResultHandler implements w_2 {
	public final int type;

	public ResultHandler(int type) {
		this.type = type;
	}

	@Override
	public final void onResult(Object result) {
		Throwable throwable = (Throwable) result;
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
					throw new IllegalStateException("Unable to parse composition", throwable);
				}
				E2.c_2.c("Unable to load composition.", throwable);
				break;
		}
	}
}
