/*
 * A plain TextView built from XML attributes only; its single constructor adds no behaviour of its
 * own.
 */
package cn.obnetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 通用文本控件, 用于所有 *_htv_* 视图
 * 
 * @className HandyTextView
 * 
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
