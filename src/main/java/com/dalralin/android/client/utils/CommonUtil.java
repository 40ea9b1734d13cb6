/*
 * Gathers static helpers for the app's screens. None keeps state of its own except the
 * first-launch flag, which is stored through SPUtil. The image loaders all start from the private
 * options builder, which sets caching and placeholders and is returned unbuilt so a caller can add
 * a displayer. Paging, swipe menus and input filters are wired by installing or returning
 * listeners that capture the given arguments, so later changes to those objects are seen when the
 * listener runs. The list passed for paging is one example.
 */
package com.dalralin.android.client.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dalralin.android.client.R;
import com.dalralin.android.client.lib.swipview.SwipeMenu;
import com.dalralin.android.client.lib.swipview.SwipeMenuCreator;
import com.dalralin.android.client.lib.swipview.SwipeMenuItem;
import com.dalralin.android.client.net.Api;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具类
 */
public class CommonUtil {
	/** SPUtil key of the first-launch flag. */
	private static final String KEY_FIRST_LAUNCH = "is_first_launch_app";

	/**
	 * 判断网络是否可用
	 */
	public static boolean isEnabledNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService can return null, which is reported as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, and a network can exist
		// without being connected yet.
		return info != null && info.isConnected();
	}

	/**
	 * Image options that show drawableRes while loading, for an empty URL and on failure, with
	 * memory and disk caching.
	 */
	public static DisplayImageOptions initOptions(int drawableRes) {
		// One resource serves as the loading, empty-url and failure image.
		return options(drawableRes, drawableRes).build();
	}

	/**
	 * 加载网络图片. loadingRes is shown while loading; failRes on failure and for an empty URL.
	 */
	public static void downloadIcon2View(String url, ImageView imageView, int loadingRes,
			int failRes) {
		ImageLoader.getInstance().displayImage(url, imageView, options(loadingRes, failRes).build());
	}

	/**
	 * 加载圆形头像. The round default avatar stands in while loading, on failure and for an empty
	 * URL.
	 */
	public static void downloadIcon2ViewCircle(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView,
				options(R.drawable.default_avatar_yuan, R.drawable.default_avatar_yuan)
						.displayer(new CircleBitmapDisplayer()).build());
	}

	/**
	 * 加载圆角图片; same placeholders as downloadIcon2View.
	 */
	public static void downloadIcon2ViewRound(String url, ImageView imageView, int loadingRes,
			int failRes) {
		// RoundedBitmapDisplayer rounds the corners with a radius of 10 px.
		ImageLoader.getInstance().displayImage(url, imageView,
				options(loadingRes, failRes).displayer(new RoundedBitmapDisplayer(10)).build());
	}

	/** Cached in memory and on disk; failRes also stands for an empty URL. */
	private static DisplayImageOptions.Builder options(int loadingRes, int failRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(failRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}

	/**
	 * 侧滑菜单: one item per row with the given background and width in pixels. iconRes 0 means
	 * no icon, an empty title means no title.
	 */
	public static SwipeMenuCreator getSwipeView(final Context context, final Drawable background,
			final int iconRes, final int width, final String title) {
		return new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(context);
				// Each row gets its own copy, since one Drawable cannot back several views.
				Drawable.ConstantState state = background.getConstantState();
				// When the background has no ConstantState, the same Drawable is shared by every
				// row.
				item.setBackground(state != null ? state.newDrawable() : background);
				item.setWidth(width);
				if (title != null && !title.equals("")) {
					item.setTitle(title);
					item.setTitleSize(18);
					item.setTitleColor(Color.WHITE);
				}
				if (iconRes != 0) {
					item.setIcon(iconRes);
				}
				menu.addMenuItem(item);
			}
		};
	}

	/**
	 * 分页加载: when the list stops scrolling with its last row visible, asks task for the next
	 * page, starting after the rows already in list.
	 */
	public static void registerDividePageListener(ListView listView,
			final RequestDividePageTask task, final List<?> list, final int pageSize) {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row on screen. For example, with
				// 20 rows and row 19 visible, updateData(list.size(), pageSize) asks for the rows
				// after the 20 already held. Because the offset is list.size(), new rows must be
				// added to that same list, or the same page is requested again. Each stop at the
				// bottom asks again.
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					task.updateData(list.size(), pageSize);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/**
	 * 价格: an amount in cents (fen) as yuan with two decimals, e.g. 12345 gives "123.45".
	 */
	public static String saveDouble(double cents) {
		// Dividing by 100 always terminates, so divide needs no rounding mode. HALF_UP matters
		// only for fractions of a cent, e.g. 12.5 gives 0.125 and then "0.13".
		return BigDecimal.valueOf(cents).divide(BigDecimal.valueOf(100))
				.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * The file path of a picked or cropped image. A Bitmap in the "data" extra (crop with
	 * return-data, camera thumbnail) is saved under Constants.FOLDER_IMAGE. A file Uri gives its
	 * path; a content Uri gives the media store path, or else its content is copied under
	 * FOLDER_IMAGE.
	 *
	 * @return the path, or null when the result holds no image
	 */
	public static String chooseImageFromPhotoAlbum(Activity activity, Intent data) {
		if (data == null) {
			return null;
		}
		Bundle extras = data.getExtras();
		// instanceof is false for a missing extra, so such results go on to the Uri branch.
		if (extras != null && extras.get("data") instanceof Bitmap) {
			Bitmap bitmap = (Bitmap) extras.get("data");
			String path = Constants.FOLDER_IMAGE + System.currentTimeMillis() + ".jpg";
			try {
				new File(Constants.FOLDER_IMAGE).mkdirs();
				FileOutputStream out = new FileOutputStream(path);
				// Saved as JPEG at quality 100, whatever the bitmap held.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				return path;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		Uri uri = data.getData();
		if (uri == null) {
			return null;
		}
		// A file Uri already names the path on disk, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, projection, null, null, null);
			// An empty cursor, a missing DATA column or a null value all fall through to the copy
			// below. A query error is logged and does the same.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(projection[0]);
				if (index >= 0 && cursor.getString(index) != null) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// No path in the media store: keep a copy of the content.
		String path = Constants.FOLDER_IMAGE + System.currentTimeMillis() + ".jpg";
		try {
			new File(Constants.FOLDER_IMAGE).mkdirs();
			InputStream in = activity.getContentResolver().openInputStream(uri);
			// openInputStream can return null when the provider has nothing to give.
			if (in == null) {
				return null;
			}
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 打开文件 with an app that views its type (by extension: pdf, Word, Excel, text, images).
	 */
	public static void openFile(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
		try {
			// When no app handles the type, a toast is shown instead of a crash.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}

	private static String getMIMEType(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String end = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		if (end.equals("pdf")) {
			return "application/pdf";
		} else if (end.equals("doc")) {
			return "application/msword";
		} else if (end.equals("docx")) {
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		} else if (end.equals("xls")) {
			return "application/vnd.ms-excel";
		} else if (end.equals("xlsx")) {
			return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		} else if (end.equals("txt")) {
			return "text/plain";
		} else if (end.equals("jpg") || end.equals("jpeg")) {
			return "image/jpeg";
		} else if (end.equals("png")) {
			return "image/png";
		} else if (end.equals("gif")) {
			return "image/gif";
		} else if (end.equals("bmp")) {
			return "image/bmp";
		}
		return "*/*";
	}

	/**
	 * The day one month before a "yyyy-MM-dd" date (today if the text does not parse).
	 */
	public static Calendar getBeforeMonthCalendar(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse error the calendar keeps the current time, so the result is one month
			// before now.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar clamps the day: the 31st of a month whose previous month has 30 days gives the
		// 30th.
		calendar.add(Calendar.MONTH, -1);
		return calendar;
	}

	/**
	 * getBeforeMonthCalendar as "yyyy-MM-dd".
	 */
	public static String getBeforeMonthDate(String date) {
		// Formats with the same pattern the input is parsed with, so the output can be passed back
		// in.
		return new SimpleDateFormat("yyyy-MM-dd").format(getBeforeMonthCalendar(date).getTime());
	}

	/**
	 * 订单状态: 1 待接单, 2 未付款, 3 进行中, 4 交易完成, 5 退款中, 6 已退款, 21 拒单, 44 拒退款.
	 */
	public static String getOrderStatus(int status) {
		switch (status) {
		case 1:
			return "待接单";
		case 2:
			return "未付款";
		case 3:
			return "进行中";
		case 4:
			return "交易完成";
		case 5:
			return "退款中";
		case 6:
			return "已退款";
		case 21:
			return "拒单";
		case 44:
			return "拒退款";
		default:
			// Unknown codes give an empty label.
			return "";
		}
	}

	/**
	 * 订单状态图标 for the codes of getOrderStatus; 0 (no badge) for the others.
	 */
	public static int getOrderStatusImageId(int status) {
		switch (status) {
		case 1:
			return R.drawable.myorder_icon_djd;
		case 2:
			return R.drawable.myorder_icon_wfk;
		case 3:
			return R.drawable.myorder_icon_jxz;
		case 4:
			return R.drawable.myorder_icon_jywc;
		case 5:
			return R.drawable.myorder_icon_tkz;
		case 6:
			return R.drawable.myorder_icon_ytk;
		// 21 and 44 have labels but no icon, so they fall here too.
		default:
			return 0;
		}
	}

	/**
	 * 支付方式: "1" is Alipay, the only way the app pays; anything else gives "".
	 */
	public static String getPayType(String payType) {
		if ("1".equals(payType)) {
			return "支付宝";
		}
		return "";
	}

	/**
	 * 手机号: 11 digits starting with 13-19.
	 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole text to fit, so spaces, dashes or a leading +86 make it false.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * 邮箱
	 */
	public static boolean isEmail(String email) {
		// The whole text must match, with at least one dot after the @ and a last label of two or
		// more letters.
		return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/**
	 * 邮政编码: six digits.
	 */
	public static boolean checkPost(String post) {
		return post != null && post.matches("\\d{6}");
	}

	/**
	 * 是否第一次启动: true until setIsFirstLaunchApp is called.
	 */
	public static boolean isFirstLaunchApp(Context context) {
		// The default true applies while nothing has been stored under the key.
		return SPUtil.getInstance(context).getBoolean(KEY_FIRST_LAUNCH, true);
	}

	/**
	 * 记录应用已不是首次启动
	 */
	public static void setIsFirstLaunchApp(Context context) {
		SPUtil.getInstance(context).putBoolean(KEY_FIRST_LAUNCH, false);
	}

	/**
	 * Drops every occurrence of filterStr from what is typed or pasted; filters already on the
	 * EditText (e.g. maxLength) are kept.
	 */
	public static void setEditTextFilter(EditText editText, final String filterStr) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				String text = source.subSequence(start, end).toString();
				// Returning null keeps the typed text unchanged; otherwise the cleaned text
				// replaces it. For example, filterStr " " turns pasted "a b" into "ab".
				if (!text.contains(filterStr)) {
					return null;
				}
				return text.replace(filterStr, "");
			}
		};
		// The new filter is appended to a copy of the current array, because setFilters replaces
		// the whole list.
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		editText.setFilters(filters);
	}

	/**
	 * Sets the ListView's height to the sum of its rows and dividers, for a list inside a
	 * ScrollView.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh and measured with unspecified width and height.
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100 px with a divider of 2 px give 100*3 + 2*2 = 304.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 标记消息已读 on the server, in the background; the result is not reported.
	 */
	public static void setMessageIsRead(final Context context, final String messageId) {
		// The request runs on an AsyncTask worker, because network calls on the main thread throw
		// NetworkOnMainThreadException.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Api.getInstance(context).readMessage(messageId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	/**
	 * 拨打电话: opens the dialer with the number (no call permission needed).
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 转为黑白图片: a new grayscale copy (alpha kept); the source is left as it is.
	 */
	public static Bitmap convertToBlackWhite(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		// Reads every pixel into one int array in row order, one ARGB value per int.
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int color = pixels[i];
			int red = (color >> 16) & 0xff;
			int green = (color >> 8) & 0xff;
			int blue = color & 0xff;
			// The weights add up to 1, so gray stays within 0 to 255. For example, pure red 255
			// gives (int) 76.5 = 76.
			int gray = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
			// The alpha byte is kept, and gray is written to red, green and blue.
			pixels[i] = (color & 0xff000000) | (gray << 16) | (gray << 8) | gray;
		}
		// The copy is always ARGB_8888, whatever config the source had.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
