/*
 * Static helper groups for the library: string checks that treat null and empty alike, and
 * string-to-number parsing that falls back to a default instead of throwing. They also cover a
 * mapping from style codes to string resource IDs, color lookup and dp-to-pixel conversion that
 * depend on API level, buttons that shrink while pressed, and one shared Toast. The toast helpers
 * keep process-wide static state: the current Toast, its text and a shown flag. With that state a
 * repeated message is not redisplayed while it is still on screen, and a hide callback chosen by
 * API level clears the flag. EndToastMessage cancels and drops the shared Toast, while
 * CloseToastMessage only cancels it.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.util.Random;

public class Nsdev_stdCommon {
    public static class NSDStr {
        /**
         * Null and the empty string both return true; any string of length one or more, even plain
         * whitespace, returns false.
         */
        public static boolean isNull(String string_value) {
            boolean ret = false;

            if (string_value == null)
                return true;

            ret = (string_value.length() == 0);

            return ret;
        }

        /**
         * Null and empty count as the same value, so isEqual(null, "") is true, while one empty
         * and one non-empty side gives false. Non-empty strings are compared with compareTo, which
         * is case-sensitive, so "a" and "A" are not equal.
         */
        public static boolean isEqual(String value_1, String Value_2) {
            boolean ret = false;

            if (isNull(value_1)) {
                if (isNull(Value_2)) {
                    ret = true;
                }
            } else {
                if (false == isNull(Value_2)) {
                    ret = (value_1.compareTo(Value_2) == 0);
                }
            }

            return ret;
        }
    }

    public static class NSDNumeric {
        public static boolean ToBoolean(String ChkStr) {
            return ToBoolean(ChkStr, false);
        }

        public static boolean ToBoolean(String ChkStr, boolean ReValue) {
            boolean ret = ReValue;

            try {
                // Boolean.parseBoolean returns true only for "true" in any letter case and false
                // for everything else, null included.
                ret = Boolean.parseBoolean(ChkStr);
            } catch (Exception e) {
            }

            return ret;
        }

        public static int ToInt(String ChkStr) {
            return ToInt(ChkStr, 0);
        }

        /**
         * Any parse failure falls back to ReValue. Null, empty, "12a", " 12" with a space, and
         * values outside int range such as "3000000000" all return it.
         */
        public static int ToInt(String ChkStr, int ReValue) {
            int ret = ReValue;

            try {
                ret = Integer.parseInt(ChkStr);
            } catch (Exception e) {
            }

            return ret;
        }

        public static long ToLong(String ChkStr) {
            return ToLong(ChkStr, 0);
        }

        /**
         * Same fallback rule as ToInt, but the range is that of long, so "3000000000" parses here.
         */
        public static long ToLong(String ChkStr, long ReValue) {
            long ret = ReValue;

            try {
                ret = Long.parseLong(ChkStr);
            } catch (Exception e) {
            }

            return ret;
        }

        public static float ToFloat(String ChkStr) {
            return ToFloat(ChkStr, 0.0f);
        }

        public static float ToFloat(String ChkStr, float ReValue) {
            float ret = ReValue;

            try {
                // Float.parseFloat throws NullPointerException for null rather than
                // NumberFormatException; catching Exception covers both, so null also yields
                // ReValue.
                ret = Float.parseFloat(ChkStr);
            } catch (Exception e) {
            }

            return ret;
        }

        public static double ToDouble(String ChkStr) {
            return ToDouble(ChkStr, 0.0d);
        }

        public static double ToDouble(String ChkStr, double ReValue) {
            double ret = ReValue;

            try {
                // As with ToFloat, null and unparsable text both end in the catch and return
                // ReValue.
                ret = Double.parseDouble(ChkStr);
            } catch (Exception e) {
            }

            return ret;
        }

        public static BigDecimal ToBigDecimal(String ChkStr) {
            return ToBigDecimal(ChkStr, BigDecimal.ZERO);
        }

        public static BigDecimal ToBigDecimal(String ChkStr, BigDecimal ReValue) {
            BigDecimal ret = ReValue;

            try {
                // new BigDecimal throws for null and for text like "1,000", and both cases give
                // back ReValue; the one-argument overload passes BigDecimal.ZERO.
                ret = new BigDecimal(ChkStr);

            } catch (Exception e) {
            }

            return ret;
        }

        public static int IntRandom(int numMin, int numMax) {
            int ret = 0;

            Random rnd = new Random();

            // Both bounds are inclusive because nextInt(n) yields 0..n-1. For numMin 3 and numMax
            // 5 the bound is 3 and the results are 3, 4 or 5. numMax must be at least numMin;
            // otherwise the bound is zero or negative and nextInt throws IllegalArgumentException.
            ret = rnd.nextInt(numMax - numMin + 1) + numMin;

            return ret;

        }
    }

    public static class NSDevMessage {
        /**
         * Style codes accepted by getStringID; each maps to exactly one string resource.
         */
        public static class NSDEV_STD_STRING_STYLE {
            public static final int Style_msg_stdad_ok = 0;
            public static final int Style_msg_stdad_cancel = 1;
            public static final int Style_msg_stdad_yes = 2;
            public static final int Style_msg_stdad_no = 3;
            public static final int Style_msg_stdad_finish = 4;
            public static final int Style_msg_stdad_ret = 5;
            public static final int Style_msg_stdad_ret2 = 6;
            public static final int Style_msg_stdad_ad_start_title = 7;
            public static final int Style_msg_stdad_ad_start_msg = 8;
            public static final int Style_msg_stdad_ad_start_msg_check = 9;
        }

        /**
         * Returns the matching R.string ID. Any code outside 0..9 falls to the default branch and
         * returns 0, which is not a valid resource ID.
         */
        public static int getStringID(int Style) {
            int Resource = 0;

            switch (Style) {
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ok:
                    Resource = R.string.msg_stdad_ok;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_cancel:
                    Resource = R.string.msg_stdad_cancel;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_yes:
                    Resource = R.string.msg_stdad_yes;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_no:
                    Resource = R.string.msg_stdad_no;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_finish:
                    Resource = R.string.msg_stdad_finish;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ret:
                    Resource = R.string.msg_stdad_ret;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ret2:
                    Resource = R.string.msg_stdad_ret2;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_title:
                    Resource = R.string.msg_stdad_ad_start_title;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_msg:
                    Resource = R.string.msg_stdad_ad_start_msg;
                    break;
                case NSDEV_STD_STRING_STYLE.Style_msg_stdad_ad_start_msg_check:
                    Resource = R.string.msg_stdad_ad_start_msg_check;
                    break;
                default:
                    break;
            }

            return Resource;

        }
    }

    public static class NSDResource {
        /**
         * APIレベルを意識せずres~colorリソースを取得する
         *
         * @param context
         * @param id
         * @return 色コード
         */
        public static int getColor(Context context, int id) {
            /*
             * APIレベルによって取得するメソッドが異なる
             * ・・・APIレベル23以上 => ContextCompat.getColor
             * ・・・APIレベル22以下 => context.getResources.getColor(id)
			 */
            int ret = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = getColor_API23(context, id);
            } else {
                ret = getColor_BeforeAPI23(context, id);
            }

            return ret;
        }

        @TargetApi(Build.VERSION_CODES.M)
        private static int getColor_API23(Context context, int id) {
            //APIレベルが23以上の場合に実行
            return ContextCompat.getColor(context, id);
        }

        private static int getColor_BeforeAPI23(Context context, int id) {
            //APIレベルが23以前なので非推奨メソッドを実行する
            return context.getResources().getColor(id);
        }

        public static int convertDpToPx(Context context, int Value) {
            int ret = 0;

            final float Basis = context.getResources().getDisplayMetrics().density;

            // Scales dp by screen density and adds 0.5 before truncating, which rounds to nearest
            // for non-negative input. With density 2.625, 10 dp gives 26.25 + 0.5 = 26.75, cast to
            // 26 px.
            ret = (int) (Value * Basis + 0.5);

            return ret;
        }
    }

    public static class NSDView {
        /**
         * Gives press feedback by scaling the view itself: 92% height and 96% width while pressed,
         * then full size on release.
         */
        public static class PushViewButton extends Button {
            public PushViewButton(Context context) {
                super(context);
            }

            public PushViewButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public PushViewButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            public PushViewButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);
            }

            @Override
            public void setPressed(boolean pressed) {

                if (pressed) {
                    // Scaling happens around the view's pivot, by default its centre, so the
                    // button shrinks in place without changing its layout bounds.
                    setScaleY(0.92f);
                    setScaleX(0.96f);
                } else {
                    // Restore the default scale
                    setScaleY(1.0f);
                    setScaleX(1.0f);
                }

                // Make sure to call the super method here
                super.setPressed(pressed);
            }
        }

        /**
         * Same press scaling as PushViewButton, applied to an ImageView so an image can serve as a
         * button.
         */
        public static class PushImageViewButton extends ImageView {
            public PushImageViewButton(Context context) {
                super(context);
            }

            public PushImageViewButton(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            public PushImageViewButton(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            public PushImageViewButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
                super(context, attrs, defStyleAttr, defStyleRes);
            }

            @Override
            public void setPressed(boolean pressed) {
                if (pressed) {
                    // Shrink slightly while pressed
                    setScaleY(0.92f);
                    setScaleX(0.96f);
                } else {
                    // Restore the default scale
                    setScaleY(1.0f);
                    setScaleX(1.0f);
                }

                // Make sure to call the super method here
                super.setPressed(pressed);
            }
        }
    }

    public static class NSDToast {
        /**
         * Text of the toast last shown; each new message is compared with it to suppress repeats.
         */
        public static String sToast_Disp = "";
        /**
         * The one shared Toast; it is replaced on each display and set to null only by
         * EndToastMessage.
         */
        public static Toast toast = null;
        /**
         * True from show until the hide callback for the current toast fires; while it is true,
         * the same text is not shown again.
         */
        public static boolean bToast_Disp = false;

        public static int int_BeforeToastMessageID = 0;

        /**
         * Toastメッセージを表示する
         *
         * @param context
         * @param MessageID
         * @param duration
         */
        public static void dispToastMessage(Context context, int MessageID, int duration) {
            // The ID is resolved to text first, so duplicate suppression compares the resulting
            // strings, not the IDs.
            dispToastMessage(context, context.getResources().getString(MessageID), duration);
        }

        public static void dispToastMessage(Context context, String Message, int duration) {
            //前回と同じメッセージが表示されている状態でメッセージが来た場合にはなにもしない
            if ((true == bToast_Disp) && (true == NSDStr.isEqual(Message, sToast_Disp))) {
                // Example: showing "Saved" twice in a row while the first is still visible returns
                // here, so the toast is not restarted and its display time is not extended.
                return;
            }

            //表示しているメッセージを一旦消す
            CloseToastMessage();

            // The hide callback is attached right after makeText and before show, because the path
            // below API 30 wraps the view that makeText created.
            toast = Toast.makeText(context, Message, duration);

            //Toastが閉じたことを検知するコールバックをAPIレベルに応じて設定する
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                toastCallBack_API30();
            } else {
                toastCallback_BeforeAPI30(context);
            }

            // Recorded before show, so a later call with the same text is suppressed from the
            // moment this toast appears.
            sToast_Disp = Message;
            bToast_Disp = true;

            toast.show();
        }

        @TargetApi(Build.VERSION_CODES.R)
        private static void toastCallBack_API30() {
            // Toast を閉じたタイミングでコールバックメソッドを呼び出す・・・APIレベル30以上にのみ可能
            // A toast cancelled for a newer one leaves the flag to the newer one.
            final Toast shownToast = toast;
            toast.addCallback(new Toast.Callback() {
                @Override
                public void onToastHidden() {
                    super.onToastHidden();

                    // shownToast is captured when the callback is attached, while toast is read
                    // when the callback fires, which is how an older hidden toast is told apart
                    // from the current one.
                    if (shownToast == toast) bToast_Disp = false;
                }
            });
        }

        private static void toastCallback_BeforeAPI30(Context context) {

            // Toast を閉じたタイミングでコールバックメソッドを呼び出す・・・APIレベル30未満
            FrameLayout frameLayout = new FrameLayout(context) {

                {
                    // Runs as the anonymous class's instance initializer during construction. The
                    // toast's own view becomes a child of this layout, and the layout becomes the
                    // toast's view, so detaching it from the window marks the toast as hidden.
                    // Creating the object is enough to install the hook.
                    addView(toast.getView());
                    toast.setView(this);
                }

                @Override
                public void onDetachedFromWindow() {
                    super.onDetachedFromWindow();
                    // Clears the flag only if the current toast still shows this wrapper. After a
                    // newer toast has replaced it, its view is a different wrapper and the flag is
                    // left alone.
                    if (toast != null && toast.getView() == this) bToast_Disp = false;
                }
            };
        }

        /**
         * Cancels the current toast but keeps the reference and does not reset bToast_Disp itself;
         * clearing the flag is left to the hide callbacks.
         */
        public static void CloseToastMessage() {
            if (toast != null) {
                toast.cancel();
            }
        }

        /**
         * Also drops the reference, so a later CloseToastMessage does nothing until a new toast is
         * shown.
         */
        public static void EndToastMessage() {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    }
}
