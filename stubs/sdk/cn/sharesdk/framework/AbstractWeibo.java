/*
 * Stand-in for the share SDK (a sign-in and social service no registry serves): only the members
 * the app calls. It records what is shared and answers through the action listener; tests choose
 * the answer with nextAnswer.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractWeibo {
	public static final int ACTION_AUTHORIZE = 1;
	public static final int ACTION_SHARE = 2;
	public static final int COMPLETE = 0, CANCEL = 1, ERROR = 2;

	/** How the service answers authorize and share (set only by tests). */
	public static volatile int nextAnswer = COMPLETE;
	/** Everything shared so far. */
	public static final List<ShareParams> shared = new CopyOnWriteArrayList<ShareParams>();

	private static Context appContext;
	private ActionListener listener;

	/** Answers of authorize and share. */
	public interface ActionListener {
		void onComplete(AbstractWeibo weibo, int action);

		void onCancel(AbstractWeibo weibo, int action);

		void onError(AbstractWeibo weibo, int action, Throwable t);
	}

	/** What one share posts. */
	public static class ShareParams {
		public String text;
		public String imagePath;
	}

	/** Readies the SDK; the app calls it once at start. */
	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	/** Signs the user in to the service. */
	public void authorize() {
		answer(ACTION_AUTHORIZE);
	}

	/** Posts the text and image. */
	public void share(ShareParams sp) {
		if (answer(ACTION_SHARE)) {
			shared.add(sp);
		}
	}

	private boolean answer(int action) {
		if (appContext == null) {
			listener.onError(this, action, new IllegalStateException("initSDK was not called"));
		} else if (nextAnswer == CANCEL) {
			listener.onCancel(this, action);
		} else if (nextAnswer == ERROR) {
			listener.onError(this, action, new RuntimeException("the service refused the request"));
		} else {
			listener.onComplete(this, action);
			return true;
		}
		return false;
	}
}
