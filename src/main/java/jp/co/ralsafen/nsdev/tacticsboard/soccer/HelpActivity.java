package jp.co.ralsafen.nsdev.tacticsboard.soccer;

import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

/**
 * Help screen that shows banner and interstitial ads and a menu button, all through the base ad
 * activity.
 */
public class HelpActivity
		extends NSDEV_adViewStdActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.help);
		bInterstitialAd( true );

		setAdBannerAdLinearLayoutID( R.id.lladViewHelp );

		// Debug builds use the debug ad unit IDs and debug mode; release builds use the real IDs.
		// Both use a medium-rectangle banner.
		if( BuildConfig.bDEBUG )
		{
			setAdDebug(true);
			// バーナー広告／インタースティシャル広告ＩＤの設定
			setAdBannerAdID( R.string.admob_id_debug,AdSize.MEDIUM_RECTANGLE);
			setAdInterstitialAdID( R.string.admob_id_is_debug,true,true );
		}
		else
		{
			// バーナー広告／インタースティシャル広告ＩＤの設定
			setAdBannerAdID( R.string.admob_id, AdSize.MEDIUM_RECTANGLE );
			setAdInterstitialAdID( R.string.admob_id_is,true,true );
		}
		// インタースティシャル広告の最大表示数を設定
		_setAdMaxValue( nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd ,PgCommonConstants.InterstitialAd.iOpenCount );
		_nsdev_std_info._btn_menu_ID =  R.id.btn_menu;
		menuAdClickEnd( true );
		// Every ad and menu setting above is made before super.onCreate, which comes last; keep
		// that order when adding settings.
		super.onCreate(savedInstanceState);
	}
}
