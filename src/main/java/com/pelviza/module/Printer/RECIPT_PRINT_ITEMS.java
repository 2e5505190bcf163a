package com.pelviza.module.Printer;

import android.media.Image;

import com.pelviza.common.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印条目
 */
public class RECIPT_PRINT_ITEMS {
	public Image image = null;
	// 是否是分隔线
	public boolean isSeparator = false;
	// 是否是图片
	public boolean isImage = false;
	// 文字数据
	public String[] strs = null;
	// 文字对齐方向
	public int[] alignments = null;

	/**
	 * -1 means no position has been set.
	 */
	public float x = -1;
	public float y = -1;

	public Font font = null;

	/**
	 * 图片
	 *
	 * @param img        图片数据
	 * @param leftTopX   图片左上角的 x 坐标
	 * @param leftTopY   图片左上角的 y 坐标
	 * @param rightDownX 图片区域的第三个参数
	 * @param rightDownY 图片区域的第四个参数
	 */
	public RECIPT_PRINT_ITEMS(Image img,
							  int leftTopX,
							  int leftTopY,
							  int rightDownX,
							  int rightDownY) {
		this.image = img;
		// For images the alignments array is reused to hold the four area coordinates, in the
		// order left-top x, left-top y, right-down x, right-down y; it does not hold alignments
		// here.
		this.alignments = new int[4];
		this.alignments[0] = leftTopX;
		this.alignments[1] = leftTopY;
		this.alignments[2] = rightDownX;
		this.alignments[3] = rightDownY;
		this.isImage = true;
	}

	/**
	 * 文字
	 * 分隔符
	 */
	public RECIPT_PRINT_ITEMS() {
		this.strs = null;
		this.alignments = null;
		// Only the no-argument separator form gets a default font; the single-string text forms
		// leave font null.
		this.font = new Font("DialogInput", Font.BOLD, 10);
		this.isSeparator = true;
	}

	/**
	 * 文字
	 * 默认对齐方式 0
	 * @param str
	 */
	public RECIPT_PRINT_ITEMS(final String str) {
		this.strs = new String[1];
		this.strs[0] = str;
		this.alignments = new int[1];
		// Text items always carry one alignment per string; the single-string forms default to 0.
		this.alignments[0] = 0;
		this.isSeparator = false;
	}

	/**
	 * 文字
	 *
	 * @param str
	 * @param alignment
	 */
	public RECIPT_PRINT_ITEMS(final String str, int alignment) {
		this.strs = new String[1];
		this.strs[0] = str;
		this.alignments = new int[1];
		this.alignments[0] = alignment;
		this.isSeparator = false;
	}

	/**
	 * 文字与字体
	 * 默认对齐方式 0
	 * @param str
	 * @param f
	 */
	public RECIPT_PRINT_ITEMS(final String str, Font f) {
		this.strs = new String[1];
		this.strs[0] = str;
		this.alignments = new int[1];
		this.alignments[0] = 0;
		this.font = f;
		this.isSeparator = false;
	}

	/**
	 * 文字与字体
	 *
	 * @param strs
	 * @param alignments
	 * @param f
	 */
	public RECIPT_PRINT_ITEMS(final String[] strs, int[] alignments, Font f) {
		// The arrays are stored as given, so strs and alignments should have matching lengths.
		this.strs = strs;
		this.alignments = alignments;
		this.isSeparator = false;
		this.font = f;
	}

	/**
	 * 将字符串列表转换RECIPT_PRINT_ITEMS类型的列表。空列表返回null。
	 * @param strs
	 */
	public static List<RECIPT_PRINT_ITEMS> convertStrList(List<String> strs) {
		if (strs == null || strs.size() == 0)
		{
			// Null or empty input returns null rather than an empty list, so callers must check
			// for null.
			return null;
		}
		
		List<RECIPT_PRINT_ITEMS> itemLst = new ArrayList<RECIPT_PRINT_ITEMS>();
		for(String str : strs)
			itemLst.add(new RECIPT_PRINT_ITEMS(str));
		
		return itemLst;
	}
}
