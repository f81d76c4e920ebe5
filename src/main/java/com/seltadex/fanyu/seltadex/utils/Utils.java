/*
 * Static helpers with no shared state for an Android UI: looking up views, loading images through
 * Glide into circular or rounded drawables, writing bitmaps as JPEG files, turning HTML entities
 * into plain text, resolving image paths against the platform host, counting CJK characters,
 * labelling timestamps as relative ages, checking connectivity and colouring level text.
 */
package com.seltadex.fanyu.seltadex.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * The cast is unchecked, so a view of another type fails with ClassCastException only where
	 * the caller assigns the result.
	 */
	public static<T> T findViewById(Activity i,int id) {
		View view= i.findViewById(id);
		return (T) view;
	}

	public static String getEditViewTextById(Activity i,int id) {
		EditText et = findViewById(i,id);
		// A missing view yields an empty string instead of a null dereference.
		return et != null ? et.getText().toString() : "";
	}


	public static void saveBitmapFile(Bitmap bitmap, String filepath) {
		File file = new File(filepath);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 keeps maximum JPEG quality; FileOutputStream replaces any existing file
			// at that path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static<T> void setRoundImage(ImageView imageView, T uri) {
		Glide.with(imageView.getContext())
				.load(uri)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new BitmapImageViewTarget(imageView) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
						// Glide has already centre-cropped the bitmap, so the circle is the
						// largest one that fits inside it.
						circularBitmapDrawable.setCircular(true);
						view.setImageDrawable(circularBitmapDrawable);
					}
				});
	}
	public static<T> void loadCircleImage(final Context context, T uri, final ImageView imageView){
		Glide.with(context)
				.load(uri)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new BitmapImageViewTarget(imageView){
					@Override protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						// This rounds the corners by a radius of 10 instead of drawing a full
						// circle.
						circularBitmapDrawable.setCornerRadius(10);
						imageView.setImageDrawable(circularBitmapDrawable);
					}
				});
	}
	public static String toTxt(String Input) {
		Input = Input .replace("&nbsp;", " ");
		Input = Input .replace("<br>", "\r\n");
		Input = Input .replace("<br>", "\n");
		Input = Input .replace("<br />", "\n");
		Input = Input .replace("<br />", "\r\n");
		Input = Input .replace("&lt;", "<");
		Input = Input .replace("&gt;", ">");
		// Done after "&lt;" and "&gt;" so "&amp;lt;" ends as the text "&lt;" rather than "<".
		Input = Input .replace("&amp;", "&");
		Input = Input .replace("<p>", "\r\n\r\n");
		return Input;
	}

	public static Uri getImageUrl(String imageName)
	{
		Uri uri;
		// Null or empty names fall back to a default image path on the host.
		if(imageName==null||imageName.equals("")){
			imageName="/upload/usersimage/person_news.png";
		}
		// Any name containing "http" anywhere is used as a full URL; all others are appended to
		// the host, so "/a.png" becomes the host followed by "/a.png".
		if(imageName.contains("http")){
			uri = Uri.parse(imageName);
		}else{
			uri = Uri.parse(SyPlatform.getHost()+imageName) ;
		}
		return uri;

	}

	// Chinese characters count as two, everything else as one
	public static int getLength(String s){
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);
			// The range is the CJK Unified Ideographs block, so "ab中" counts 1 + 1 + 2 = 4.
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	public static int getChineseLength(String s){
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		for (int i = 0; i < s.length(); i++) {
			String temp = s.substring(i, i + 1);
			// Only characters in that range count, so "ab中文" returns 2.
			if (temp.matches(chinese)) {
				valueLength += 1;
			}
		}
		return valueLength;
	}



	public static void setDateTime(String stime,TextView tvtime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// A missing time is taken as now, which normally gives ct of 0 and the "刚刚" label.
			if(stime==null||stime.equals("")){
				stime = sdf.format(new Date());
			}
			date = sdf.parse(stime);
		} catch (ParseException e) {

			e.printStackTrace();
			return;
		}
		// Age in whole seconds; each range below sets one label, so 7200 gives 7200 / 3600 =
		// "2小时前".
		int ct=(int)((System.currentTimeMillis() - date.getTime()) / 1000);
		if(ct==0){
			tvtime.setText("刚刚");
		}
		if(ct>0&&ct<60){
			tvtime.setText(ct+"秒前");
		}
		if(ct>=60&&ct<3600)
		{
			tvtime.setText(Math.max(ct / 60, 1) + "分钟前");
		}
		if(ct>=3600&&ct<86400){


			tvtime.setText(ct/3600+"小时前");
		}
		if(ct>=86400&&ct<2592000){
			tvtime.setText(ct/86400+"天前");
		}if(ct>=2592000&&ct<31104000){
			tvtime.setText(ct/2592000+"月前");
		}

	}
	public static boolean checkNetwork(Context ctx){
		boolean rs = false;

		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if(networkInfo == null){
			rs = false;
		}else{
			int type = networkInfo.getType();
			// Only mobile and Wi-Fi count as connected; any other active network type returns
			// false.
			switch (type) {
				case  ConnectivityManager.TYPE_MOBILE:
				case  ConnectivityManager.TYPE_WIFI:
					rs = true;
					break;
			}
		}

		return rs;
	}



	public static void setLevColor(int k,TextView tv){
		// Levels 1 to 3 and any value outside 1 to 6 share the first colour; 4 to 5 and 6 each get
		// their own.
		switch (k){
			case 1:
			case 2:
			case 3:
				tv.setTextColor(Color.parseColor("#5dd7ca"));
				break;
			case 4:
			case 5:
				tv.setTextColor(Color.parseColor("#ffba00"));
				break;
			case 6:
				tv.setTextColor(Color.parseColor("#f74c4c"));
				break;
			default:
				tv.setTextColor(Color.parseColor("#5dd7ca"));
				break;
		}
	}

	protected static String getFileName(String pathandname) {

		// With no slash, lastIndexOf returns -1 and the whole string comes back; "a/b.png" gives
		// "b.png".
		int start = pathandname.lastIndexOf("/");

		return pathandname.substring(start + 1);
	}


}
