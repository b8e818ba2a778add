/*
 * Prepares HTML fragments for display and returns an empty string on null input. The setImgWidth
 * methods add a CSS rule that caps image width at 100%, with one variant also floating images
 * left, then pass the body through getHtml.
 */
package teacher.longke.com.teacher.utils;

import teacher.longke.com.teacher.http.HttpUrl;

/**
 * HTML NOTE 处理文章中的HTML格式 根据需要进行处理
 */
public class HtmlUtil {
	/**
	 * 匹配站点根目录字符
	 */
	public static final String ROOT_DIR = "\\{root_dir\\}";

	/**
	 *
	 * 设置网页中图片宽度 显示屏幕宽度(只改变显示样式)
	 */
	public static String setImgWidth_Full(String sourceHtml) {
		if (sourceHtml == null)
			return "";
		String html = "<style type='text/css'>img {max-width: 100%;"
				+ "\theight:auto;" + "}</style>";
		html += getHtml(sourceHtml);
		return html;
	}
	/**
	 *
	 * 设置网页中图片宽度 显示屏幕宽度，图片左浮动(只改变显示样式)
	 */
	public static String setImgWidth_Full_Float(String sourceHtml) {
		if (sourceHtml == null)
			return "";
		String html = "<style type='text/css'>img {max-width: 100%;"
				+ "\theight:auto; float: left;" +"}</style>";
		html += getHtml(sourceHtml);
		return html;
	}
	/**
	 * 把{root_dir}转换成 远程根目录下的资源路径
	 */
	public static String getHtml(String sourceHtml) {
		if (sourceHtml == null)
			return "";

		// ROOT_DIR is a regular expression, so every literal {root_dir} is replaced. For example,
		// src='{root_dir}a.png' becomes BASE_URL followed by a.png.
		return sourceHtml.replaceAll(HtmlUtil.ROOT_DIR, HttpUrl.BASE_URL);
	}

	public static  String getImg(String path){
		if (path == null)
			return "";
		String html = "<style type='text/css'>img {max-width: 100%;"
				+ "\theight:auto; float: left;}</style>";
		// path is appended to BASE_URL unchanged, so it must be relative to that root.
		return html+ "<img src='"+ HttpUrl.BASE_URL+path+"'/>";
	}
}
