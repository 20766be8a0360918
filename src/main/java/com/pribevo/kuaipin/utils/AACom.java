/*
 * Static helpers shared by the app's screens: reading trimmed text from views, highlighting a
 * keyword inside HTML text, shortening counts to a "K" form, loading images through xUtils,
 * cutting a bitmap into a circle, opening the image pager and the dialer, and sharing to WeChat.
 * The class holds no state of its own. The sharing methods read their link, title, image and
 * description from UserManager getters and go through either the Umeng share board or
 * BaseApplication.mWxApi, so those values should be set before sharing starts.
 */
package com.pribevo.kuaipin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.imagebrowser.ImagePagerActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AACom {

	/**
	 * Leading and trailing whitespace is dropped, so text made only of spaces comes back as an
	 * empty string.
	 */
	public static String getStrFrEdit(EditText editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * The id must name an EditText in the activity's current layout; a missing view gives a
	 * NullPointerException and another view type gives a ClassCastException.
	 */
	public static String getStrFrEdit(Activity activity, int editId) {
		return ((EditText) activity.findViewById(editId)).getText().toString()
				.trim();
	}

	/**
	 * Works for EditText ids too, since EditText extends TextView.
	 */
	public static String getStrFrTv(Activity activity, int editId) {
		return ((TextView) activity.findViewById(editId)).getText().toString()
				.trim();
	}

	/**
	 * Whitespace-only input counts as empty because the text is trimmed before the comparison.
	 */
	public static boolean isEditEmpty(Activity activity, int editId) {
		return ((EditText) activity.findViewById(editId)).getText().toString()
				.trim().equals("");
	}

	public static boolean isTvEmpty(Activity activity, int tvID) {

		return ((TextView) activity.findViewById(tvID)).getText().toString()
				.trim().equals("");
	}

	public static String getStrFrTv(TextView editText) {
		return editText.getText().toString().trim();
	}

	/**
	 * Returns the last four characters of the fully qualified runtime class name, so a class named
	 * a.b.LoginResp yields "Resp"; a name shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getMsgName(Object object) {
		String objStr = object.getClass().getName();// 拿到messg的类名
		return objStr.substring(objStr.length() - 4);
	}

	public static boolean isEditEmpty(EditText editText) {
		if (editText.getText().toString().trim().equals("")) {
			return true;
		} else
			return false;
	}

	/**
	 * Unlike the view-based checks, this one accepts null and treats it as empty.
	 */
	public static boolean isEmpty(String key) {
		if (key == null) {
			return true;
		}
		if (key.trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * 分享小程序
	 * 
	 * @param title
	 *            标题
	 * @param url
	 *            路径url
	 * @param btm
	 *            封面
	 */
	public static void shareMini(String title, String url, Bitmap btm) {
		LogUtil.i("小程序分享：title=" + title + "---path=" + url);

		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
		miniProgramObj.userName = "gh_xxxxxxxxxxxx";// 整个小程序id
		miniProgramObj.path = url;// 小程序页面路径
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = title; // 小程序消息title
		msg.description = title; // 小程序消息desc
		// A supplied cover is scaled to a fixed 200x200 whatever its aspect ratio; without one,
		// the bundled logo is decoded and used instead.
		if (btm != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(btm, 200, 200, true);

			msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
		} else {
			Bitmap thumbBmp = BitmapFactory.decodeResource(BaseApplication
					.getAppContext().getResources(), R.mipmap.logo);
			msg.thumbData = WXUtil.bmpToByteArray(thumbBmp, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "";
		req.message = msg;
		// WXSceneSession sends the card to a chat conversation rather than to the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// Relies on BaseApplication.mWxApi having been created and registered before this call.
		BaseApplication.mWxApi.sendReq(req);

	}

	/**
	 * Calls AACamera.checkStoragePer before building the share board, then shares a web link whose
	 * URL, title and description come from UserManager.
	 */
	public static void showShare(final BaseFragmentActivity context) {
		AACamera.checkStoragePer(context);
		ShareBoardConfig config = new ShareBoardConfig();
		config.setTitleVisibility(false);
		config.setIndicatorVisibility(false);
		config.setShareboardBackgroundColor(context.getResources().getColor(
				R.color.app_white));
		ShareAction action = new ShareAction(context);
		UMWeb web = new UMWeb(UserManager.getShareUrl());
		web.setTitle(UserManager.getShareTitle());// 标题

		// Thumbnail precedence: a local share image file first, then the share image URL, and the
		// bundled logo only when neither is available.
		File file = UserManager.getShareImgFile();
		if (file != null)
			web.setThumb(new UMImage(context, file));
		else if (!TextUtils.isEmpty(UserManager.getShareImage()))
			web.setThumb(new UMImage(context, UserManager.getShareImage()));
		else
			web.setThumb(new UMImage(context, R.mipmap.logo));// 缩略图
		web.setDescription(UserManager.getShareInfo());
		action.withMedia(web);
		// WEIXIN is the only platform on the board, so the board shows a single target.
		action.setDisplayList(SHARE_MEDIA.WEIXIN)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(BaseApplication.getAppContext(), "分享成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						// If the throwable or its message is null, the check throws, the exception
						// is caught, and execution falls through to the toasts below.
						try {
							if (throwable.getMessage().contains("没有安装应用")) {
								AAToast.toastShow(BaseApplication.getAppContext(), "没有安装应用");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (throwable != null)
							Toast.makeText(BaseApplication.getAppContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(BaseApplication.getAppContext(), "分享失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						Toast.makeText(BaseApplication.getAppContext(), " 取消分享", Toast.LENGTH_SHORT).show();

					}
				}).open(config);
	}

	/**
	 * Differs from showShare: the description is passed in, the caller handles results through its
	 * own listener, and there is no file or logo fallback for the thumbnail.
	 */
	public static void showShareOnCall(final Activity context, String content, UMShareListener listener) {
		AACamera.checkStoragePer(context);
		ShareBoardConfig config = new ShareBoardConfig();
		config.setTitleVisibility(false);
		config.setIndicatorVisibility(false);
		config.setShareboardBackgroundColor(context.getResources().getColor(R.color.app_white));
		ShareAction action = new ShareAction(context);
		UMWeb web = new UMWeb(UserManager.getShareUrl());
		web.setTitle(UserManager.getShareTitle());// 标题
		// With an empty share image the link is sent without any thumbnail.
		if (!TextUtils.isEmpty(UserManager.getShareImage()))
			web.setThumb(new UMImage(context, UserManager.getShareImage()));//缩略图
		web.setDescription(content);
		action.withMedia(web);
		action.setDisplayList(SHARE_MEDIA.WEIXIN)
				.setCallback(listener).open(config);
	}

	public static void displayCircleImage(ImageView view, String url) {
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setCircular(true)
				.setCrop(true)
				.setLoadingDrawableId(R.drawable.default_head)
				.setFailureDrawableId(R.drawable.default_head)
				.build();
		x.image().bind(view, url, imageOption);
	}

	/**
	 * Every source is stretched to 400x400, so non-square bitmaps lose their aspect ratio before
	 * they are cut to a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bmpSrc) {

		int size = 400;
		bmpSrc = Bitmap.createScaledBitmap(bmpSrc, size, size, true);
		Bitmap output = Bitmap.createBitmap(bmpSrc.getWidth(),
				bmpSrc.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle is centred at (200,200) with radius 200, touching all four edges of the
		// 400x400 output.
		canvas.drawCircle(bmpSrc.getWidth() / 2, bmpSrc.getHeight() / 2,
				bmpSrc.getWidth() / 2, paint);// 绘制圆形

		// reset also clears the anti-alias flag, leaving only the transfer mode for the bitmap
		// pass.
		paint.reset();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 取两层绘制交集。显示上层。
		// Must come after the circle: SRC_IN keeps source pixels only where the circle already
		// painted the destination, so the corners stay transparent.
		canvas.drawBitmap(bmpSrc, 0, 0, paint);
		return output;
	}

	/**
	 * Same options as the two-argument version; loadCall receives xUtils' load callbacks for
	 * success, failure and cancellation.
	 */
	public static void displayCircleImage(ImageView view, String url, Callback.CommonCallback<Drawable> loadCall) {
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setCircular(true)
				.setCrop(true)
				.setLoadingDrawableId(R.drawable.default_head)
				.setFailureDrawableId(R.drawable.default_head)
				.build();
		x.image().bind(view, url, imageOption, loadCall);
	}


	/**
	 * No circular crop; the image is centre-cropped and default_head is shown while loading and on
	 * failure.
	 */
	public static void displayFitImage(ImageView view, String url) {
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.default_head)
				.setFailureDrawableId(R.drawable.default_head)
				.build();
		x.image().bind(view, url, imageOption);
	}

	public static void displayFitImage(ImageView view, String url, int resId) {
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(resId)
				.setFailureDrawableId(resId)
				.build();
		x.image().bind(view, url, imageOption);
	}

	/**
	 * Builds the same options as displayFitImage(view, url, resId).
	 */
	public static void displayFitImageLoading(ImageView view, String url, int resId) {
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(resId)
				.setFailureDrawableId(resId)
				.build();
		x.image().bind(view, url, imageOption);
	}

	/**
	 * 图片（支持GIF），拉伸填满
	 */
	public static void displayGifFitImage(ImageView view, String url) {
		// FIT_XY stretches to the view's bounds without keeping the aspect ratio, and
		// setIgnoreGif(false) keeps GIFs animated instead of showing a still frame.
		ImageOptions imageOption = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawableId(R.drawable.default_head)
				.setFailureDrawableId(R.drawable.default_head)
				.setIgnoreGif(false)
				.build();
		x.image().bind(view, url, imageOption);
	}


	/**
	 * Only this overload asks the pager to show the delete option.
	 */
	public static void imageBrower(Activity activity, int position, String[] urls, int requestCode) {
		// The pager's result returns to the activity's onActivityResult under requestCode.
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("showDelete", true);//显示删除项
		activity.startActivityForResult(intent, requestCode);

	}

	/**
	 * Opens the pager without the delete flag and without expecting a result.
	 */
	public static void imageBrower(Activity activity, int position, String[] urls) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	}

	/**
	 * String.replace marks every occurrence of key, and neither key nor txt is escaped, so any
	 * HTML already in them is parsed as markup.
	 */
	public static CharSequence getRedHtml(String txt, String key) {
		txt = txt.replace(key, "<font color=\"#ff0000\">" + key + "</font>");
		// API 24 and later use the overload that takes flags; older releases only have the
		// single-argument form.
		return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(txt);
	}

	/**
	 * Same as getRedHtml, with each match also set in bold.
	 */
	public static CharSequence getRedBHtml(String txt, String key) {
		txt = txt.replace(key, "<b><font color=\"#ff0000\">" + key + "</font></b>");
		return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(txt);
	}

	public static CharSequence getTextHtml(String txt) {
		return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(txt);
	}

	/**
	 * The strong tag renders as bold in the resulting spans.
	 */
	public static CharSequence getStrongHtml(String txt, String key) {
		txt = txt.replace(key, "<strong>" + key + "</strong>");
		return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(txt, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(txt);
	}

	/**
	 * 数字转换成字符串
	 *
	 * @param num 数字
	 */
	public static String intChange2Str(int num) {
		// Zero and negative numbers give an empty string; 1 to 999 are shown as they are.
		String result = "";
		if (num > 0) {
			if (num < 1000)
				result += num;
			else {
				// The scale equals the digit count of num, so 1500 becomes 1.5 at scale 4, then
				// doubleValue drops the trailing zeros and the result is "1.5K"; 1234 gives
				// "1.234K" and 1000 gives "1.0K".
				result += new BigDecimal((double) num / 1000).setScale(Integer.toString(num).length(), BigDecimal.ROUND_HALF_UP).doubleValue() + "K";
			}
		}
		return result;
	}

	public static void callPhone(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
		// call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// Needed because the activity is started from the application context rather than from an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse("tel:" + phoneNum));
		BaseApplication.getAppContext().startActivity(intent);
	}

}
