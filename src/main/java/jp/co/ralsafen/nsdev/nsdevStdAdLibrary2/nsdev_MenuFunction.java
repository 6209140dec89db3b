package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.regex.Pattern;

public class nsdev_MenuFunction {
	public static class NSDEV_MENU_BUTTON_OPEN_STYLE{
		public static final int OPEN_STYLE_CONTEXT = 0;
		public static final int OPEN_STYLE_OPTIONS = 1;
	}

	/**
	 * The negative codes select the whole name or its last part; a value of 0 or more is taken as
	 * a part index by getPackageName.
	 */
	public static class NSD_PACKAGE_NAME_STYLE {
		public static final int Style_all = -1;
		public static final int Style_lastName = -2;
	}

	public static void menu_show_versionInfo(final Context context, int TitleStringID, int CopyrightStringID, final nsdev_AdCommon.NSDEV_STD_INFO Std_Info) {
		String versionName = "";

		PackageManager packageManager = null;
		PackageInfo packageInfo = null;

		try {
			String packageName = context.getPackageName();

			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String Message = versionName + "\n\n" + context.getString(CopyrightStringID);

		AlertDialog.Builder alert = nsdev_AdCommon.getAlertDialogBuilder(context,Std_Info);

		alert.setTitle(TitleStringID);
		alert.setMessage(Message);

		// An empty listener is enough, because an AlertDialog button dismisses the dialog after
		// its listener runs.
		alert.setPositiveButton(context.getString(R.string.msg_stdad_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		alert.setCancelable(true);

		AlertDialog alert_dialog = alert.create();
		alert_dialog.show();
	}

	//Friends表示
	public static void menu_show_friends(final Context context, final int appName_string_ID, final nsdev_AdCommon.NSDEV_STD_INFO Std_Info) {
		//Array作成
		final String[] friendsArray = {
				context.getString(R.string.menu_stdad_friends_email),
				context.getString(R.string.menu_stdad_friends_sns),
		};

		//Friendsを切り替える
		AlertDialog.Builder builder = nsdev_AdCommon.getAlertDialogBuilder(context,Std_Info);

		builder.setTitle(R.string.menu_stdad_friends);

		builder.setItems(friendsArray, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices follow friendsArray order: 0 is the email entry and 1 the SNS entry; the
				// dialog is cancelled afterwards in both cases.
				switch (which) {
					//First
					case 0:
						menu_show_friends_email(context, appName_string_ID);
						break;

					//Second
					case 1:
						menu_show_friends_sns(context, appName_string_ID);
						break;
				}

				dialog.cancel();
			}
		});

		builder.setCancelable(true);

		AlertDialog alert_dialog = builder.create();
		alert_dialog.show();
	}

	public static class AppInfoStyle{
		public static final int Style_googlePlay = 0;
		public static final int Style_WebBrowser = 1;
	}


	//ストアのアプリ情報を表示
	public static void dispMyAppInfo(Context context,int Style ){

		Intent intent = null;
		String AppPackage = context.getPackageName();


		intent = new Intent(Intent.ACTION_VIEW);

		switch(Style) {
			case AppInfoStyle.Style_googlePlay:
				// A market: URI opens the Play Store app, and the https form opens the same
				// listing in a browser. Any other Style leaves the intent without data.
				intent.setData(Uri.parse("market://details?id=" + AppPackage));
				break;
			case AppInfoStyle.Style_WebBrowser:
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppPackage));
				break;
			default:
				break;
		}

		context.startActivity(intent);

	}



	//アプリ評価
	public static void menu_show_review(nsdev_AdCommon.NSDEV_ACTIVITY_INFO Std_Act_Info) {

		// Every failure is swallowed, including those thrown inside the completion listener. The
		// call therefore shows a review flow, opens the store listing, or does nothing; below API
		// 21 nothing happens at all.
		try {
			//APIレベルがL系（21以上）でのみ可能
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				final ReviewManager reviewManager = ReviewManagerFactory.create(Std_Act_Info.context);
				Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();

				// The listener runs asynchronously after this method returns, so Std_Act_Info must
				// still hold a usable activity then, because launchReviewFlow is given that
				// activity.
				reviewInfoTask.addOnCompleteListener(task -> {
					try{
						if (task.isSuccessful()) {
							// We can get the ReviewInfo object
							ReviewInfo reviewInfo = task.getResult();

							Task<Void> flow = reviewManager.launchReviewFlow(Std_Act_Info.activity, reviewInfo);
							flow.addOnCompleteListener(flowTask -> {
								// The flow has finished. The API does not indicate whether the user
								// reviewed or not, or even whether the review dialog was shown. Thus, no
								// matter the result, we continue our app flow.
							});
						} else {
							//上手く取得できなかった場合は、playストアを開く
							dispMyAppInfo(Std_Act_Info.context, AppInfoStyle.Style_googlePlay);
						}
					}catch(Exception e){
					}
				});
			}
		}
		catch(Exception e){
		}
	}



	/**
	 * ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps; the subject is the
	 * app's name.
	 */
	public static void menu_show_friends_email(final Context context, int appName_string_ID) {
		final String AppPackage = context.getPackageName();

		//メール送信
		Intent intent = new Intent(Intent.ACTION_SENDTO);

		//メールクライアントだけに反応させる
		intent.setData(Uri.parse("mailto:"));

		//件名をセット
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(appName_string_ID));

		//本文をセット
		final String text = "https://play.google.com/store/apps/details?id=" + AppPackage;
		// The body is the store link followed directly by the friends body text. No separator is
		// inserted, so any spacing has to come from that string resource.
		intent.putExtra(Intent.EXTRA_TEXT,
				text +
						context.getString(R.string.menu_stdad_friends_body)
		);

		context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_stdad_friends_email)));
	}

	public static void menu_show_friends_sns(final Context context, int appName_string_ID) {
		final String AppPackage = context.getPackageName();

		//SNS（テキスト）
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");

		// Unlike the email variant, the app name goes into the shared text itself, followed by a
		// newline, the store link and the friends body.
		String Text = context.getString(appName_string_ID) + "\n";
		Text = Text + "https://play.google.com/store/apps/details?id=" + AppPackage;

		intent.putExtra(Intent.EXTRA_TEXT, Text
						+ context.getString(R.string.menu_stdad_friends_body)

		);

		// createChooser makes the system show the app picker every time instead of using a default
		// app.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.menu_stdad_friends_sns)));
	}


	//プライバシーポリシーを表示
	public static void menu_show_PrivacyPolicy(Context context) {
		uriOpen(context, "https://sites.google.com/view/example-dev/");
	}

	//All Apps表示
	public static void menu_show_all_Apps(Context context) {

		final String AppPackage = context.getPackageName();

		//AppList表示
		uriOpen(context, "https://www.vendor.example/apps/applist.asp?act=" + AppPackage);
	}


	//動画解説
	public static void menu_show_VideoExplanation(Context context,String YouTube_ListID) {

		uriOpen(context, "https://www.youtube.com/playlist?list=" + YouTube_ListID);
	}


	//自分のGoogleSiteを表示する
	public static void menu_show_mygooglesite(Context context, String Header) {
		menu_show_mygooglesite(context, Header, null);
	}

	//自分のGoogleSiteを表示する
	public static void menu_show_mygooglesite(Context context, String Header, String address) {

		String MyAddress = "";

		// A null or empty address falls back to the base site with Header appended; any other
		// address is opened unchanged and Header is ignored.
		if (true == Nsdev_stdCommon.NSDStr.isNull(address)) {
			MyAddress = "https://sites.google.com/view/example-dev/" + Header;
		}
		else{
			MyAddress = address;
		}

		uriOpen(context, MyAddress);
	}

	//URLを開く
	private static void uriOpen(Context context, String URL) {
		// Exceptions are swallowed, so a link that no installed app can open ends silently.
		try {
			Uri uri = Uri.parse(URL);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			context.startActivity(intent);
		} catch (Exception e) {
		}

	}

	/**
	 * パッケージ名を取得する
	 *
	 * @param context
	 * @param Style	NSD_PACKAGE_NAME_STYLE
	 * @return	パッケージ名
	 */
	public static String getPackageName(Context context, int Style) {
		String PackageName = context.getPackageName();

		String ret = PackageName;

		try {

			// Pattern.quote is needed because split takes a regex, in which a bare "." matches any
			// character.
			String[] SplitData = PackageName.split(Pattern.quote("."));

			int index = Style;

			// Example with "a.b.c": the parts are a, b and c. Style 1 gives "b", Style -2 gives
			// "c" and Style -1 gives the full name. A Style past the last index, such as 5, sets
			// index to -1, the array access throws, and the catch leaves ret as the full name.
			// Other negative codes like -3 end the same way.
			if (SplitData.length - 1 < Style) {
				index = -1;
			}

			switch (Style) {
				case NSD_PACKAGE_NAME_STYLE.Style_lastName:
					ret = SplitData[SplitData.length - 1];
					break;

				case NSD_PACKAGE_NAME_STYLE.Style_all:
					ret = PackageName;
					break;

				default:
					ret = SplitData[index];
					break;
			}

		} catch (Exception e) {
		}


		return ret;
	}

}
