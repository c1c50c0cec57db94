/*
 * Offers a menu of share buttons and reports the user's choice. Callers build the arguments with
 * createArguments, create the fragment with newInstance(args, target), and must call setListener
 * before the dialog starts, or onStart dismisses it at once. onCreateView hides the buttons whose
 * apps are missing and wires each button to a small listener class. Each of those listeners calls
 * notifyListeners with a fixed code from 0 to 4. notifyListeners passes the target and that code
 * to ShareDialogListener.onShareSelected and then dismisses, after which onDismiss calls
 * onDismissed. The listener and the target live only in fields, not in the arguments bundle.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.util.DebugLog;

public class ShareDialog extends DialogFragment
{
	/**
	 * These are the values for typeKey passed through createArguments. A missing key reads back as
	 * 0, which is SHARE_TYPE_TEXT.
	 */
	public static int SHARE_TYPE_TEXT = 0;
	public static int SHARE_TYPE_LINK = 1;

	/**
	 * These are the values for the buttonOrientation argument. A missing key reads back as 0,
	 * which is ORIENTATION_VERTICAL.
	 */
	public static int ORIENTATION_VERTICAL = 0;
	public static int ORIENTATION_HORIZONTAL = 1;

	public static String tag = "share_dialog";
	public static String titleKey = "titel";
	public static String textKey = "text";
	public static String idKey = "id";
	public static String typeKey = "type";
	public static String buttonOrientationKey = "button orientation";
	public static String dismissKey = "dismiss";
	public static String confirmKey = "confirm";
	public static String sharingModeKey = "sharingMode";

	private ShareDialogListener listener;
	/**
	 * The target is stored as Object, but notifyListeners casts it to TextFields. By the time a
	 * button is clicked it must therefore be a TextFields or null.
	 */
	private Object sharingTarget;

	public static ShareDialog newInstance(Bundle args, Object sharingTarget)
	{
		ShareDialog dialog = new ShareDialog();
		dialog.setArguments(args);
		dialog.setSharingTarget(sharingTarget);
		return (dialog);
	}

	/**
	 * neg is stored under dismissKey and pos under confirmKey, and every int argument is stored
	 * unchanged.
	 */
	public static Bundle createArguments(String titel, String text, String neg, String pos, int sharingId,
			int sharingType, int buttonOrientation, int sharingMode)
	{
		Bundle args = new Bundle();
		args.putString(titleKey, titel);
		args.putString(textKey, text);
		args.putString(confirmKey, pos);
		args.putString(dismissKey, neg);
		args.putInt(idKey, sharingId);
		args.putInt(typeKey, sharingType);
		args.putInt(buttonOrientationKey, buttonOrientation);
		args.putInt(sharingModeKey, sharingMode);
		return (args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.SpiegelDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		DebugLog.logSpiegel("ShareDialog onCreateView");
		int type = getArguments().getInt(typeKey, 0);
		int sharingId = getArguments().getInt(idKey, 0);

		int buttonOrientation = getArguments().getInt(buttonOrientationKey, 0);
		View v;

		if (buttonOrientation == ORIENTATION_VERTICAL)
		{
			// The view is inflated without a parent and without attaching. The fragment places the
			// returned view itself.
			v = inflater.inflate(Layout2.share_menu, null);
		} else
		{
			v = inflater.inflate(Layout2.share_menu, null);
		}
		TextView facebook = (TextView) v.findViewById(ViewIds.btn_share_facebook);
		TextView twitter = (TextView) v.findViewById(ViewIds.btn_share_twitter);
		TextView googleplus = (TextView) v.findViewById(ViewIds.btn_share_google);
		TextView gmail = (TextView) v.findViewById(ViewIds.btn_share_email);
		TextView unspecified = (TextView) v.findViewById(ViewIds.btn_share_unspecified);

		// These visibility calls dereference the views before the null checks below. So the four
		// app buttons must exist in share_menu, while the unspecified button may be absent.
		if (!isFacebookInstalled(getActivity()))
		{
			facebook.setVisibility(View.GONE);
		}
		if (!isTwitterInstalled(getActivity()))
		{
			twitter.setVisibility(View.GONE);
		}
		if (!isGooglePlusInstalled(getActivity()))
		{
			googleplus.setVisibility(View.GONE);
		}
		if (!isGmailInstalled(getActivity()))
		{
			gmail.setVisibility(View.GONE);
		}

		// Hidden buttons still get listeners. The codes are 0 for generic, 1 for Google Plus, 2
		// for Facebook, 3 for Twitter and 4 for email.
		if (facebook != null)
		{
			facebook.setOnClickListener(new FacebookShareListener(this));
		}
		if (twitter != null)
		{
			twitter.setOnClickListener(new TwitterShareListener(this));
		}
		if (googleplus != null)
		{
			googleplus.setOnClickListener(new GooglePlusShareListener(this));
		}
		if (gmail != null)
		{
			gmail.setOnClickListener(new EmailShareListener(this));
		}
		if (unspecified != null)
		{
			unspecified.setOnClickListener(new GenericShareListener(this));
		}
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		if (getDialog() != null)
		{
			// If no listener was set, the dialog closes as soon as it starts. This keeps
			// notifyListeners from ever running with a null listener.
			if (listener == null)
			{
				dismiss();
			} else
			{
				getDialog().getWindow().setWindowAnimations(R.style.dialog_animation);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// This runs on every dismissal, including the one triggered by notifyListeners. A listener
		// therefore receives onShareSelected first and onDismissed afterwards.
		super.onDismiss(dialog);
		DebugLog.logSpiegel("ShareDialog onDismiss");
		if (listener != null)
		{
			listener.onDismissed();
		}
	}

	/**
	 * This is called only by the five share listener classes, each with its own code.
	 */
	void notifyListeners(int target)
	{
		DebugLog.logSpiegel("ShareDialog notifyListeners");
		listener.onShareSelected((TextFields) sharingTarget, target);
		dismiss();
	}

	public void setListener(ShareDialogListener listener)
	{
		this.listener = listener;
	}

	public void setSharingTarget(Object sharingTarget)
	{
		this.sharingTarget = sharingTarget;
	}

	public static Boolean isFacebookInstalled(Context context)
	{
		// getPackageInfo throws NameNotFoundException when the package is absent. Only that
		// exception is treated as meaning the app is not installed.
		PackageManager pm = context.getPackageManager();
		boolean appInstalled;
		try
		{
			pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	public static Boolean isTwitterInstalled(Context context)
	{
		PackageManager pm = context.getPackageManager();
		boolean appInstalled;
		try
		{
			pm.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	public static Boolean isGooglePlusInstalled(Context context)
	{
		PackageManager pm = context.getPackageManager();
		boolean appInstalled;
		try
		{
			pm.getPackageInfo("com.google.android.apps.plus", PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	public static Boolean isGmailInstalled(Context context)
	{
		PackageManager pm = context.getPackageManager();
		boolean appInstalled;
		try
		{
			pm.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * The result is true if any of the four app checks succeeds. All four package lookups run
	 * every time, because nothing short-circuits.
	 */
	public static Boolean isAnyAppInstalled(Context context)
	{
		Boolean appInstalled = false;
		appInstalled = isFacebookInstalled(context) ? true : appInstalled;
		appInstalled = isTwitterInstalled(context) ? true : appInstalled;
		appInstalled = isGooglePlusInstalled(context) ? true : appInstalled;
		appInstalled = isGmailInstalled(context) ? true : appInstalled;
		return appInstalled;
	}
}
